/*
 * Supplies an artist's songs either from the in-memory MusicCache, filtered by artist id, or from
 * MediaStore via ArtistSongsQuery, whose list ArtistSongListFlattener splits into single
 * emissions.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class ArtistSongsSource implements MusicSource<Song> {

    String artistId;

    Context context;

    public ArtistSongsSource(Context context, String artistId) {
        this.artistId = artistId;
        this.context = context;
    }

    // Cached songs that belong to this artist
    @Override
    public Observable<Song> fromCache() {
        return Observable.from(MusicCache.getInstance().getSongs().values())
                .filter(song -> song.getArtistId().equals(artistId));
    }

    /**
     * Nothing is queried until subscription, because fromCallable defers the call.
     */
    @Override
    public Observable<Song> fromStorage() {
        return Observable.fromCallable(new ArtistSongsQuery(this))
                .flatMap(new ArtistSongListFlattener(this));
    }

}
