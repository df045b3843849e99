/*
 * Gives the songs of one MediaStore genre as an Observable; both paths build their list per
 * subscription with fromCallable and flatten it to single songs.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

/**
 * fromCache goes through GenreSongsQuery, and fromStorage reads MediaStore through
 * GenreSongsStorageQuery.
 */
public class GenreSongsSource implements MusicSource<Song> {
    Context context;
    /**
     * Must parse as a long, since GenreSongsStorageQuery hands it to Long.parseLong.
     */
    String genreId;

    public GenreSongsSource(Context ctx, String genreId) {
        this.context = ctx;
        this.genreId = genreId;
    }

    @Override
    public Observable<Song> fromCache() {
        return Observable.fromCallable(new GenreSongsQuery(this)).flatMap(new GenreSongListFlattener(this));
    }

    @Override
    public Observable<Song> fromStorage() {
        return Observable.fromCallable(new GenreSongsStorageQuery(this)).flatMap(new GenreSongListMapper(this));
    }
}
