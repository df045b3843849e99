/*
 * Observer for setting up the service's playlist: items are ignored, and on completion, if the
 * presenter has a current song, it shows that song, enables the controls and prepares the player
 * from the song's path.
 */
package app.player;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

class PlaylistSetupCallback implements Observer<Song> {
    final PlayerPresenter playbackManager;

    PlaylistSetupCallback(PlayerPresenter playbackManager) {
        this.playbackManager = playbackManager;
    }

    @Override
    public void onCompleted() {
        if (playbackManager.getCurrentSong() != null) {
            AppLog.info("BasePresenter", "setupPlaylistForService() completed");

            playbackManager.getView().showSongInfo(playbackManager.getCurrentSong());
            playbackManager.getView().setControlsEnabled(true);

            // Needs musicService already set by the service connection.
            playbackManager.musicService.prepareMediaPlayer(playbackManager.getCurrentSong().getPath());
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("BasePresenter", "onError: ", e);
    }

    @Override
    public void onNext(Song item) {
    }
}
