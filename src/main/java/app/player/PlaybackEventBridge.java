package app.player;

import com.galverex.optimus.mp3musicplayer.data.service.PlaybackCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Forwards service callbacks to the view, when attached, and to EventBus. The event is true only
 * in onPlaybackStarted.
 */
class PlaybackEventBridge implements PlaybackCallback {
    final PlayerPresenter playbackManager;

    PlaybackEventBridge(PlayerPresenter playbackManager) {
        this.playbackManager = playbackManager;
    }

    @Override
    public void onSongChanged() {
        // The view may be gone while the service still reports, so the null check keeps the event
        // post from being skipped.
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.a().a(new PlayerPresenter.BooleanEvent(false));
    }

    @Override
    public void onQueueChanged() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.a().a(new PlayerPresenter.BooleanEvent(false));
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onPlaylistEnded() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSongCompleted() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.a().a(new PlayerPresenter.BooleanEvent(false));
    }

    @Override
    public void onPlaybackStarted() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.a().a(new PlayerPresenter.BooleanEvent(true));
    }

    @Override
    public void onPlaybackStopped() {
        if (playbackManager.getView() != null) {
            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
        }

        // Tell the world! (Only clients who are so kind to subscribe to this)
        EventBus.a().a(new PlayerPresenter.BooleanEvent(false));
    }
}
