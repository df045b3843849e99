package app.data.repository;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

import java.util.List;

/**
 * Passes a list of artists to Observable.from, the same shape as AlbumListMapper.
 */
class ArtistListMapper implements rx.functions.Func1<List<Artist>, Observable<Artist>> {
    final ArtistSource repository;

    ArtistListMapper(ArtistSource repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Artist> call(List<Artist> artists) {
        return Observable.from(artists);
    }
}
