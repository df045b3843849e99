package app.player;

import app.util.AppLog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

/**
 * A song passed to b goes to the callback. An error passed to a is only logged, and a() does
 * nothing.
 */
final class AddToQueueObserver implements c_2<Song> {

    final SongActions.SongCallback callback;

    AddToQueueObserver(SongActions.SongCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError("CommonPresenter", "addToQueue: onError: ", e);
    }

    @Override
    public void b(Song song) {
        callback.onSongReady(song);
    }

    @Override
    public void a() {
    }
}
