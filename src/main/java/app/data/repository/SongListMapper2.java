package app.data.repository;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/**
 * Turns the list from SongQueryTask into the value SongSource returns from fromStorage.
 */
class SongListMapper2 implements c.c.o<List<Song>, b_2<Song>> {
    final SongSource owner;

    SongListMapper2(SongSource songSource) {
        this.owner = songSource;
    }

    @Override
    public b_2<Song> a(List<Song> songs) {
        return b_2.a(songs);
    }
}
