package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class PlaylistDeleter implements MusicSource<Boolean> {
    Context context;
    Playlist playlist;

    public PlaylistDeleter(Context context, Playlist playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public Observable<Boolean> fromCache() {
        // Removes the cache entry keyed by the value used as _id in WholePlaylistDeleteTask. The
        // MediaStore row is left to fromStorage.
        MusicCache.getInstance().getPlaylists().remove(this.playlist.getId());
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> fromStorage() {
        return Observable.fromCallable(new WholePlaylistDeleteTask(this));
    }
}
