package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class SongDeleter implements MusicSource<Boolean> {
    Context context;
    Song song;

    public SongDeleter(Context context, Song song) {
        this.context = context;
        this.song = song;
    }

    @Override
    public Observable<Boolean> fromCache() {
        // Drops the song from the cache by the same key getId() gives. The file and the MediaStore row
        // go only through fromStorage's task.
        MusicCache.getInstance().getSongs().remove(this.song.getId());
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> fromStorage() {
        return Observable.fromCallable(new SongFileDeleteTask(this));
    }
}
