/*
 * Supplies an album's songs either from the in-memory MusicCache, filtered by album id, or from
 * MediaStore via AlbumSongsQuery, whose list AlbumSongListFlattener splits into single emissions.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class AlbumSongsSource implements MusicSource<Song> {

    String albumId;

    Context context;

    public AlbumSongsSource(Context context, String albumId) {
        this.albumId = albumId;
        this.context = context;
    }

    // Cached songs that belong to this album
    @Override
    public Observable<Song> fromCache() {
        return Observable.from(MusicCache.getInstance().getSongs().values())
                .filter(song -> song.getAlbumId().equals(albumId));
    }

    /**
     * Nothing is queried until subscription, because fromCallable defers the call.
     */
    @Override
    public Observable<Song> fromStorage() {
        return Observable.fromCallable(new AlbumSongsQuery(this))
                .flatMap(new AlbumSongListFlattener(this));
    }

}
