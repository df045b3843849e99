package app.player;

import c.c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import app.util.AppLog;

class TemporaryLayoutLoader implements b_2<Song> {
    final PlayerPresenter playbackManager;
    final String songId;

    TemporaryLayoutLoader(PlayerPresenter playbackManager, String songId) {
        this.playbackManager = playbackManager;
        this.songId = songId;
    }

    @Override
    public void a(Song song) {
        // Shows the loaded song only while nothing is current yet, so real playback info is never
        // overwritten.
        if (song != null && playbackManager.getCurrentSong() == null) {
            AppLog.info("BasePresenter", "showTemporaryLayoutPlayer() completed");

            // The id is overwritten with the requested one so later actions use that id.
            song.setId(songId);
            playbackManager.getView().showSongInfo(song);
            // Controls stay disabled until PlaylistSetupCallback enables them.
            playbackManager.getView().setControlsEnabled(false);
        }
    }

}
