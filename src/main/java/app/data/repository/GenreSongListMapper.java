package app.data.repository;

import c.b_2;
import c.c.o;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/**
 * Turns one queried genre list into single songs, the same way GenreSongListFlattener does.
 */
class GenreSongListMapper implements o<List<Song>, b_2<Song>> {

    final GenreSongsSource source;

    GenreSongListMapper(GenreSongsSource source) {
        this.source = source;
    }

    // Emits each song of the queried list
    @Override
    public b_2<Song> a(List<Song> songList) {
        return b_2.a(songList);
    }

}
