package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class SongDeleter implements MusicSource<Boolean> {
    Context context;
    Song song;

    public SongDeleter(Context context, Song song) {
        this.context = context;
        this.song = song;
    }

    @Override
    public b_2<Boolean> fromCache() {
        // Drops the song from the cache by the same key a() gives. The file and the MediaStore row
        // go only through fromStorage's task.
        MusicCache.getInstance().getSongs().remove(this.song.a());
        return b_2.b();
    }

    @Override
    public b_2<Boolean> fromStorage() {
        return b_2.a(new SongFileDeleteTask(this));
    }
}
