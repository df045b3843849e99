package app.data.repository;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/**
 * Used by PlaylistSongsSource.fromStorage to pass the MediaStore song list to Observable.from.
 */
class PlaylistSongsMapper implements rx.functions.Func1<List<Song>, Observable<Song>> {
    final PlaylistSongsSource source;

    PlaylistSongsMapper(PlaylistSongsSource source) {
        this.source = source;
    }

    @Override
    public Observable<Song> call(List<Song> songs) {
        return Observable.from(songs);
    }
}
