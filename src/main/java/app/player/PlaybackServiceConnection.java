/*
 * Receives the playback service's binder, stores the service on the presenter, attaches the
 * presenter's listener and marks it bound, then shows the current song and posts whether it is
 * playing to EventBus. Disconnecting only clears the bound flag and keeps the service reference.
 */
package app.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galverex.optimus.mp3musicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;

class PlaybackServiceConnection implements ServiceConnection {
    final PlayerPresenter playbackManager;

    PlaybackServiceConnection(PlayerPresenter playbackManager) {
        this.playbackManager = playbackManager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        MusicService.MusicBinder binder = (MusicService.MusicBinder) service;

        playbackManager.musicService = binder.getService();
        // The listener is attached before any song info is shown, so playback changes after this
        // point reach the presenter.
        playbackManager.musicService.setPlaybackListener(playbackManager.serviceListener);
        playbackManager.isBound = true;

        playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());

        // Tell the world service is connected! (Only clients who are
        // so kind to subscribe to this)
        EventBus.getDefault().post(new PlayerPresenter.BooleanEvent(playbackManager.isPlaying()));
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        playbackManager.isBound = false;
    }
}
