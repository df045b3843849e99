/*
 * Splits a song list into one Observable emission per song, keeping list order; its Func1 shape
 * fits RxJava's flatMap, and an empty list completes without emitting.
 */
package app.data.repository;

import rx.Observable;
import rx.functions.Func1;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class GenreSongListFlattener implements Func1<List<Song>, Observable<Song>> {

    final GenreSongsSource source;

    GenreSongListFlattener(GenreSongsSource source) {
        this.source = source;
    }

    // Emits each song of the queried list
    @Override
    public Observable<Song> call(List<Song> songList) {
        return Observable.from(songList);
    }

}
