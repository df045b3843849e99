package app.data.repository;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;

import java.util.List;

/**
 * Turns the list from GenreQueryTask into the value GenreSource returns from fromStorage.
 */
class GenreListMapper implements c.c.o<List<Genres>, b_2<Genres>> {
    final GenreSource owner;

    GenreListMapper(GenreSource genreSource) {
        this.owner = genreSource;
    }

    @Override
    public b_2<Genres> a(List<Genres> genres) {
        return b_2.a(genres);
    }
}
