package app.data.repository;

import android.content.Context;

import rx.Observable;

/**
 * Removes one member id from one playlist; both ids are kept as strings, and playlistId must parse
 * as a long.
 */
public class PlaylistDeleteSource implements MusicSource<Boolean> {

    Context context;

    String memberId;

    String playlistId;

    public PlaylistDeleteSource(Context context, String memberId, String playlistId) {
        this.context = context;
        this.memberId = memberId;
        this.playlistId = playlistId;
    }

    @Override
    public Observable<Boolean> fromCache() {
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> fromStorage() {
        // The delete runs only on the storage path, through PlaylistDeleteTask.
        return Observable.fromCallable(new PlaylistDeleteTask(this));
    }

}
