/*
 * Shows a loaded song in the player, with the saved album art path, before the service has a
 * current song; controls stay disabled until PlaylistSetupCallback enables them.
 */
package app.player;

import rx.functions.Action1;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import app.util.AppLog;

class TemporaryLayoutLoader implements Action1<Song> {
    final PlayerPresenter playbackManager;
    final String albumArtPath;

    TemporaryLayoutLoader(PlayerPresenter playbackManager, String albumArtPath) {
        this.playbackManager = playbackManager;
        this.albumArtPath = albumArtPath;
    }

    @Override
    public void call(Song song) {
        // Skipped once a current song exists, so a late result never overwrites real playback
        // info.
        if (song != null && playbackManager.getCurrentSong() == null) {
            AppLog.info("BasePresenter", "showTemporaryLayoutPlayer() completed");

            // The saved album art path goes on the song, as MusicService.restoreState does.
            song.setAlbumArt(albumArtPath);
            playbackManager.getView().showSongInfo(song);
            playbackManager.getView().setControlsEnabled(false);
        }
    }

}
