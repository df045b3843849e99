/*
 * Static Rx queries that read a MusicSource through RepositoryManager on an io thread. Each
 * delivers its result on the main thread to a callback through one of three observers, and returns
 * the Subscription so the caller can cancel it. addToQueue hands over songs one at a time in
 * source order. addToNext collects them and hands them over in reverse. addToPlaylist hands over a
 * single list of their ids. Errors, including an item that is not a Song failing the cast, are
 * only logged.
 */
package app.player;

import app.data.repository.MusicSource;
import app.data.repository.RepositoryManager;
import app.util.AppLog;

import rx.Subscription;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.Collections;
import java.util.List;

public class SongActions {
    public interface SongCallback {
        void onSongReady(Song song);
    }

    public interface PlaylistIdsCallback {
        void onIdsReady(List<String> ids);
    }

    public static Subscription addToNext(MusicSource source, SongCallback callback) {
        AppLog.info("CommonPresenter", "addToNext() called with: querySongBy = [" + source + "]");
        return RepositoryManager.getInstance()
                .read(source)
                .cast(Song.class)
                .toList()
                .doOnNext(Collections::reverse)
                .flatMap(rx.Observable::from)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AddToNextObserver(callback));
    }

    public static Subscription addToQueue(MusicSource source, SongCallback callback) {
        AppLog.info("CommonPresenter", "addToQueue() called with: querySongBy = [" + source + "]");
        return RepositoryManager.getInstance()
                .read(source)
                .cast(Song.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AddToQueueObserver(callback));
    }

    public static Subscription addToPlaylist(MusicSource source, PlaylistIdsCallback callback) {
        AppLog.info("CommonPresenter", "addToPlaylist() called with: querySongBy = [" + source + "]");
        return RepositoryManager.getInstance()
                .read(source)
                .cast(Song.class)
                .flatMap(song -> rx.Observable.just(song.getId()))
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AddToPlaylistObserver(callback));
    }
}
