/*
 * Keeps the elapsed-time label in step with the seek bar, and seeks the dialog's player once the
 * user lets go of the thumb.
 */
package com.galverex.optimus.mp3musicplayer.ui.outside;

import android.widget.SeekBar;

import app.util.AppUtils;

class PlayOutsideSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayOutsideDialog dialog;

    PlayOutsideSeekListener(PlayOutsideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and also for ProgressUpdater's setProgress calls, so the label
        // follows either source.
        dialog.currentPosText.setText(AppUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once on release instead of at every drag step; if the player is not playing it is
        // started after the seek.
        if (dialog.player != null) {
            dialog.player.seekTo(seekBar.getProgress());
            dialog.currentPosText.setText(AppUtils.formatDuration(dialog.player.getCurrentPosition()));
            if (!dialog.player.isPlaying()) {
                dialog.player.start();
            }
        }
    }
}
