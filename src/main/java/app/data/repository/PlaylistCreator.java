/*
 * Creates a named playlist in two steps. fromStorage inserts it through PlaylistInsertTask, which
 * stores the result in createdPlaylist. fromCache then puts that object into MusicCache and emits
 * nothing. fromCache must therefore run after the storage call has finished, or it hands null to
 * the cache.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class PlaylistCreator implements MusicSource<Playlist> {
    Playlist createdPlaylist;
    Context context;
    String playlistName;

    public PlaylistCreator(Context context, String playlistName) {
        this.context = context;
        this.playlistName = playlistName;
    }

    @Override
    public Observable<Playlist> fromStorage() {
        return Observable.fromCallable(new PlaylistInsertTask(this));
    }

    @Override
    public Observable<Playlist> fromCache() {
        MusicCache.getInstance().putToCache(this.createdPlaylist);
        return Observable.empty();
    }
}
