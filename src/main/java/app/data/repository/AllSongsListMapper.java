/*
 * Used by SongSource.fromStorage as its flatMap step: turns the single title-sorted list from
 * SongQueryTask into an Observable that emits each song in that order.
 */
package app.data.repository;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class AllSongsListMapper implements rx.functions.Func1<List<Song>, Observable<Song>> {
    final SongSource owner;

    AllSongsListMapper(SongSource songSource) {
        this.owner = songSource;
    }

    @Override
    public Observable<Song> call(List<Song> songs) {
        return Observable.from(songs);
    }
}
