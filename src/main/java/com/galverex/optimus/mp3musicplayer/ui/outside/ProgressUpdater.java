/*
 * A self-reposting task that copies the player's position into the dialog's label and seek bar
 * about once a second.
 */
package com.galverex.optimus.mp3musicplayer.ui.outside;

import app.util.AppUtils;

class ProgressUpdater implements Runnable {
    final PlayOutsideDialog dialog;

    ProgressUpdater(PlayOutsideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With the player released it skips the update but still reposts, so the loop runs until
        // onDestroy clears the handler.
        if (dialog.player != null) {
            int pos = dialog.player.getCurrentPosition();
            dialog.currentPosText.setText(AppUtils.formatDuration(pos));
            dialog.seekBar.setProgress(pos);
        }
        dialog.handler.postDelayed(this, 1000);
    }
}
