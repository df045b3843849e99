package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;

public class GenreSource implements MusicSource<Genres> {
    Context context;

    public GenreSource(Context context) {
        this.context = context;
    }

    @Override
    public b_2<Genres> fromStorage() {
        return b_2.a(new GenreQueryTask(this)).b(new GenreListMapper(this));
    }

    @Override
    public b_2<Genres> fromCache() {
        return b_2.a(MusicCache.getInstance().getGenres().values());
    }
}
