package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

public class ArtistSource implements MusicSource<Artist> {
    Context context;

    public ArtistSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Artist> fromStorage() {
        return Observable.fromCallable(new ArtistQueryTask(this)).flatMap(new ArtistListMapper(this));
    }

    @Override
    public Observable<Artist> fromCache() {
        return Observable.from(MusicCache.getInstance().getArtists().values());
    }
}
