package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

/**
 * fromCache goes through GenreSongsQuery, and fromStorage reads MediaStore through
 * GenreSongsQuery2.
 */
public class GenreSongsSource implements MusicSource<Song> {
    Context context;
    String genreId;

    public GenreSongsSource(Context ctx, String genreId) {
        this.context = ctx;
        this.genreId = genreId;
    }

    @Override
    public b_2<Song> fromCache() {
        return b_2.a(new GenreSongsQuery(this)).b(new GenreSongListFlattener(this));
    }

    @Override
    public b_2<Song> fromStorage() {
        return b_2.a(new GenreSongsQuery2(this)).b(new GenreSongListMapper(this));
    }
}
