/*
 * Supplies playlists two ways. fromStorage queries the MediaStore through PlaylistQueryTask on
 * each subscription and emits them in title order. fromCache emits the values in the shared
 * MusicCache without querying.
 */
package app.data.repository;

import android.content.Context;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class PlaylistSource implements MusicSource<Playlist> {
    Context context;

    public PlaylistSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Playlist> fromStorage() {
        return Observable.fromCallable(new PlaylistQueryTask(this)).flatMap(new PlaylistListMapper(this));
    }

    @Override
    public Observable<Playlist> fromCache() {
        return Observable.from(MusicCache.getInstance().getPlaylists().values());
    }
}
