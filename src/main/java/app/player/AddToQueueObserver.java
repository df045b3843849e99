package app.player;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

/**
 * A song passed to onNext goes to the callback. An error passed to onError is only logged, and
 * onCompleted() does nothing.
 */
final class AddToQueueObserver implements Observer<Song> {

    final SongActions.SongCallback callback;

    AddToQueueObserver(SongActions.SongCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("CommonPresenter", "addToQueue: onError: ", e);
    }

    @Override
    public void onNext(Song song) {
        callback.onSongReady(song);
    }

    @Override
    public void onCompleted() {
    }
}
