/*
 * Renames a playlist: fromStorage runs PlaylistRenameTask when subscribed, and fromCache stores
 * the playlist object in MusicCache.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class PlaylistRenameSource implements MusicSource<Playlist> {
    Context context;
    Playlist playlist;
    String playlistName;

    public PlaylistRenameSource(Context context, String playlistName, Playlist playlist) {
        this.context = context;
        this.playlistName = playlistName;
        this.playlist = playlist;
    }

    @Override
    public Observable<Playlist> fromCache() {
        // This runs as soon as fromCache is called, not when its empty Observable is subscribed;
        // RepositoryManager.write triggers it once for each item the rename emits.
        MusicCache.getInstance().putToCache(playlist);//put playlist obj into cache manager
        return Observable.empty();
    }

    @Override
    public Observable<Playlist> fromStorage() {
        return Observable.fromCallable(new PlaylistRenameTask(this));
    }
}
