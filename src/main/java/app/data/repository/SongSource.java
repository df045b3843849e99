/*
 * Supplies songs two ways. fromStorage runs SongQueryTask on each subscription and emits each song
 * in title order. fromCache emits the values in the shared MusicCache without touching the
 * MediaStore.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class SongSource implements MusicSource<Song> {
    Context context;

    public SongSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Song> fromStorage() {
        return Observable.fromCallable(new SongQueryTask(this)).flatMap(new AllSongsListMapper(this));
    }

    @Override
    public Observable<Song> fromCache() {
        return Observable.from(MusicCache.getInstance().getSongs().values());
    }
}
