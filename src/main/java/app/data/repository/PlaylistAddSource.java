package app.data.repository;

import android.content.Context;

import c.b_2;

public class PlaylistAddSource implements MusicSource<Integer> {
    Context context;
    String playlistId;
    String[] songIds;

    public PlaylistAddSource(Context context1, String[] songIds1, final String playlistId1) {
        context = context1;
        songIds = songIds1;
        playlistId = playlistId1;
    }

    @Override
    public b_2<Integer> fromCache() {
        // Adding songs has nothing to read from the cache. fromStorage performs the inserts
        // through PlaylistAddSongsAction.
        return b_2.b();
    }

    @Override
    public b_2<Integer> fromStorage() {
        return b_2.a(new PlaylistAddSongsAction(this));
    }
}
