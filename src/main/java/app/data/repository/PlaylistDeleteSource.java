package app.data.repository;

import android.content.Context;

import c.b_2;

/**
 * Removes one audio id from one playlist; both ids are kept as strings, and playlistId must parse
 * as a long.
 */
public class PlaylistDeleteSource implements MusicSource<Boolean> {

    Context context;

    String audioId;

    String playlistId;

    public PlaylistDeleteSource(Context context, String audioId, String playlistId) {
        this.context = context;
        this.audioId = audioId;
        this.playlistId = playlistId;
    }

    @Override
    public b_2<Boolean> fromCache() {
        return b_2.b();
    }

    @Override
    public b_2<Boolean> fromStorage() {
        // The delete runs only on the storage path, through PlaylistDeleteTask.
        return b_2.a(new PlaylistDeleteTask(this));
    }

}
