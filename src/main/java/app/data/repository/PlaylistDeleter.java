package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class PlaylistDeleter implements MusicSource<Boolean> {
    Context context;
    Playlist playlist;

    public PlaylistDeleter(Context context, Playlist playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public b_2<Boolean> fromCache() {
        // Removes the cache entry keyed by the value used as _id in PlaylistDeleteTask2. The
        // MediaStore row is left to fromStorage.
        MusicCache.getInstance().getPlaylists().remove(this.playlist.a());
        return b_2.b();
    }

    @Override
    public b_2<Boolean> fromStorage() {
        return b_2.a(new PlaylistDeleteTask2(this));
    }
}
