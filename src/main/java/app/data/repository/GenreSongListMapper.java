/*
 * Turns a song list into one emission per song in list order, the same mapping
 * GenreSongListFlattener performs; an empty list completes without emitting.
 */
package app.data.repository;

import rx.Observable;
import rx.functions.Func1;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class GenreSongListMapper implements Func1<List<Song>, Observable<Song>> {

    final GenreSongsSource source;

    GenreSongListMapper(GenreSongsSource source) {
        this.source = source;
    }

    // Emits each song of the queried list
    @Override
    public Observable<Song> call(List<Song> songList) {
        return Observable.from(songList);
    }

}
