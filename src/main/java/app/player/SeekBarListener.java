package app.player;

import android.widget.SeekBar;

import app.util.AppUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BasePlayerActivity presenter;

    SeekBarListener(BasePlayerActivity presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every change, including progress set by ProgressRunnable.
        presenter.currentTime.setText(AppUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (presenter.playbackManager != null) {
            // Seeks only when the touch ends, then shows the service's position instead of the
            // bar's value.
            presenter.playbackManager.seekTo(seekBar.getProgress());
            presenter.currentTime.setText(AppUtils.formatDuration(presenter.playbackManager.getProgress()));
        }
    }
}
