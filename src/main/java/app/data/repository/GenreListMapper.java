/*
 * Used by GenreSource.fromStorage as its flatMap step: emits each genre from the title-sorted list
 * built by GenreQueryTask, in list order.
 */
package app.data.repository;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;

import java.util.List;

class GenreListMapper implements rx.functions.Func1<List<Genres>, Observable<Genres>> {
    final GenreSource owner;

    GenreListMapper(GenreSource genreSource) {
        this.owner = genreSource;
    }

    @Override
    public Observable<Genres> call(List<Genres> genres) {
        return Observable.from(genres);
    }
}
