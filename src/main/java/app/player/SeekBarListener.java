/*
 * Keeps the time label in step with the seek bar as it moves, whether moved by hand or by code,
 * and seeks playback only when a touch ends, so a drag seeks once. After the seek, the label is
 * reset from the player's reported position.
 */
package app.player;

import android.widget.SeekBar;

import app.util.AppUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BasePlayerActivity activity;

    SeekBarListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.currentTime.setText(AppUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.playbackManager != null) {
            activity.playbackManager.seekTo(seekBar.getProgress());
            activity.currentTime.setText(AppUtils.formatDuration(activity.playbackManager.getProgress()));
        }
    }
}
