package app.data.repository;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/**
 * Used by PlaylistSongsSource.fromCache to pass the song list to b_2.a.
 */
class SongListMapper implements c.c.o<List<Song>, b_2<Song>> {
    final PlaylistSongsSource source;

    SongListMapper(PlaylistSongsSource source1) {
        source = source1;
    }

    @Override
    public b_2<Song> a(List<Song> songs) {
        return b_2.a(songs);
    }
}
