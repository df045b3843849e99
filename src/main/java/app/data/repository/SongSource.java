package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class SongSource implements MusicSource<Song> {
    Context context;

    public SongSource(Context context) {
        this.context = context;
    }

    @Override
    public b_2<Song> fromStorage() {
        return b_2.a(new SongQueryTask(this)).b(new SongListMapper2(this));
    }

    @Override
    public b_2<Song> fromCache() {
        return b_2.a(MusicCache.getInstance().getSongs().values());
    }
}
