package app.player;

import app.util.AppUtils;

class ProgressRunnable implements Runnable {
    final BasePlayerActivity presenter;

    ProgressRunnable(BasePlayerActivity presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.playbackManager != null) {
            int progress = presenter.playbackManager.getProgress();
            presenter.currentTime.setText(AppUtils.formatDuration(progress));
            presenter.seekBar.setProgress(progress);
            // Reposts every second. It stops only when playbackManager is null or the handler's
            // callbacks are removed.
            presenter.handler.postDelayed(this, 1000);
        }
    }
}
