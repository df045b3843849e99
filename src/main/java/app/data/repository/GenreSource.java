/*
 * Supplies genres two ways. fromStorage runs GenreQueryTask against the MediaStore on each
 * subscription and emits each genre in title order. fromCache emits the values currently held in
 * the shared MusicCache, without querying.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;

public class GenreSource implements MusicSource<Genres> {
    Context context;

    public GenreSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Genres> fromStorage() {
        return Observable.fromCallable(new GenreQueryTask(this)).flatMap(new GenreListMapper(this));
    }

    @Override
    public Observable<Genres> fromCache() {
        return Observable.from(MusicCache.getInstance().getGenres().values());
    }
}
