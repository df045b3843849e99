package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class PlaylistSource implements MusicSource<Playlist> {
    Context context;

    public PlaylistSource(Context context) {
        this.context = context;
    }

    @Override
    public b_2<Playlist> fromStorage() {
        return b_2.a(new PlaylistQueryTask(this)).b(new PlaylistListMapper(this));
    }

    @Override
    public b_2<Playlist> fromCache() {
        return b_2.a(MusicCache.getInstance().getPlaylists().values());
    }
}
