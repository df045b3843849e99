package app.data.repository;

import android.content.Context;

import c.b_2;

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
    public b_2<Playlist> fromStorage() {
        // The insert only happens when this task runs; fromCache depends on it having run.
        return b_2.a(new PlaylistInsertTask(this));
    }

    @Override
    public b_2<Playlist> fromCache() {
        // createdPlaylist is set only by PlaylistInsertTask, so before fromStorage's task has run
        // this caches null.
        MusicCache.getInstance().putToCache(this.createdPlaylist);
        return b_2.b();
    }
}
