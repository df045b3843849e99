/*
 * Refreshes the elapsed time label and the seek bar from the player's position, then reposts
 * itself on the activity's handler after 1000 ms. Reposting stops once playbackManager is null.
 * While unbound, the position reads as 0.
 */
package app.player;

import app.util.AppUtils;

class ProgressRunnable implements Runnable {
    final BasePlayerActivity activity;

    ProgressRunnable(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.playbackManager != null) {
            int progress = activity.playbackManager.getProgress();
            activity.currentTime.setText(AppUtils.formatDuration(progress));
            activity.seekBar.setProgress(progress);
            activity.handler.postDelayed(this, 1000);
        }
    }
}
