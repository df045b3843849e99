/*
 * Supplies albums as an Observable two ways: fromStorage runs AllAlbumsQuery once per subscription
 * and flattens its list into single albums, while fromCache emits whatever albums MusicCache holds
 * at that moment.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

public class AlbumSource implements MusicSource<Album> {
    Context context;

    public AlbumSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Album> fromStorage() {
        return Observable.fromCallable(new AllAlbumsQuery(this)).flatMap(new AlbumListMapper(this));
    }

    // emit the cached albums
    @Override
    public Observable<Album> fromCache() {
        return Observable.from(MusicCache.getInstance().getAlbums().values());
    }
}
