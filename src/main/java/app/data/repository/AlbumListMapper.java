package app.data.repository;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

import java.util.List;

/**
 * Used by AlbumSource.fromStorage to pass the queried album list to Observable.from.
 */
class AlbumListMapper implements rx.functions.Func1<List<Album>, Observable<Album>> {
    final AlbumSource repository;

    AlbumListMapper(AlbumSource repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Album> call(List<Album> albums) {
        return Observable.from(albums);
    }
}
