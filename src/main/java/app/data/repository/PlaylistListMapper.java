package app.data.repository;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

/**
 * Turns the list from PlaylistQueryTask into the value PlaylistSource returns from fromStorage.
 */
class PlaylistListMapper implements c.c.o<List<Playlist>, b_2<Playlist>> {
    final PlaylistSource owner;

    PlaylistListMapper(PlaylistSource playlistSource) {
        this.owner = playlistSource;
    }

    @Override
    public b_2<Playlist> a(List<Playlist> playlists) {
        return b_2.a(playlists);
    }
}
