/*
 * Lists a playlist's songs two ways: fromCache copies songs already in MusicCache for each member
 * row, and fromStorage reads all song columns from the members table, so read falls back to
 * storage when the cache yields none.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class PlaylistSongsSource implements MusicSource<Song> {
    String playlistId;
    Context context;

    public PlaylistSongsSource(Context context, String playlistId) {
        this.playlistId = playlistId;
        this.context = context;
    }

    @Override
    public Observable<Song> fromCache() {
        return Observable.fromCallable(new PlaylistSongsQuery(this)).flatMap(new SongListMapper(this));

    }

    @Override
    public Observable<Song> fromStorage() {
        return Observable.fromCallable(new PlaylistSongsSafeQuery(this)).flatMap(new PlaylistSongsMapper(this));
    }
}
