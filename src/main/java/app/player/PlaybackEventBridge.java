package app.player;

import com.galverex.optimus.mp3musicplayer.data.service.PlaybackCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Forwards service callbacks to the view, when attached, and to EventBus. The event is true only
 * in onPlaying.
 */
class PlaybackEventBridge implements PlaybackCallback {
    final PlayerPresenter playbackManager;

    PlaybackEventBridge(PlayerPresenter playbackManager) {
        this.playbackManager = playbackManager;
    }

    @Override
    public void onPrepared() {
        // The view may be gone while the service still reports, so the null check keeps the event
        // post from being skipped.
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.getDefault().post(new PlayerPresenter.BooleanEvent(false));
    }

    @Override
    public void onPaused() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.getDefault().post(new PlayerPresenter.BooleanEvent(false));
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCompleted() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.getDefault().post(new PlayerPresenter.BooleanEvent(false));
    }

    @Override
    public void onPlaying() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.getDefault().post(new PlayerPresenter.BooleanEvent(true));
    }

    @Override
    public void onStopped() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.getDefault().post(new PlayerPresenter.BooleanEvent(false));
    }
}
