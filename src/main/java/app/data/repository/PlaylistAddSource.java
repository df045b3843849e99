/*
 * Appends songs to a playlist: fromStorage wraps PlaylistAddSongsAction, which runs its inserts
 * again on every subscription, and fromCache is empty, so nothing is served from the cache.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

public class PlaylistAddSource implements MusicSource<Integer> {
    Context context;
    String playlistId;
    String[] songIds;

    public PlaylistAddSource(Context context, String[] songIds, final String playlistId) {
        this.context = context;
        this.songIds = songIds;
        this.playlistId = playlistId;
    }

    @Override
    public Observable<Integer> fromCache() {
        return Observable.empty();
    }

    @Override
    public Observable<Integer> fromStorage() {
        return Observable.create(new PlaylistAddSongsAction(this));
    }
}
