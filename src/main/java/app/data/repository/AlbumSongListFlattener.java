/*
 * Splits the title-sorted list from AlbumSongsQuery into one emission per song, keeping list
 * order, as the flatMap step of AlbumSongsSource.fromStorage; an empty list completes without
 * emitting.
 */
package app.data.repository;

import rx.Observable;
import rx.functions.Func1;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class AlbumSongListFlattener implements Func1<List<Song>, Observable<Song>> {

    final AlbumSongsSource source;

    AlbumSongListFlattener(AlbumSongsSource source) {
        this.source = source;
    }

    // Emits each song of the queried list
    @Override
    public Observable<Song> call(List<Song> songList) {
        return Observable.from(songList);
    }

}
