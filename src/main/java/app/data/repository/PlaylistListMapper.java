/*
 * Used by PlaylistSource.fromStorage as its flatMap step: turns the title-sorted list from
 * PlaylistQueryTask into an Observable emitting each playlist in order.
 */
package app.data.repository;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

class PlaylistListMapper implements rx.functions.Func1<List<Playlist>, Observable<Playlist>> {
    final PlaylistSource owner;

    PlaylistListMapper(PlaylistSource playlistSource) {
        this.owner = playlistSource;
    }

    @Override
    public Observable<Playlist> call(List<Playlist> playlists) {
        return Observable.from(playlists);
    }
}
