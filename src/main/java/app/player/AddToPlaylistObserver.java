package app.player;

import app.util.AppLog;

import c.c_2;

import java.util.List;

/**
 * An id list passed to b goes to the callback. An error passed to a is only logged, and a() does
 * nothing.
 */
final class AddToPlaylistObserver implements c_2<List<String>> {

    final SongActions.PlaylistIdsCallback callback;

    AddToPlaylistObserver(SongActions.PlaylistIdsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError("CommonPresenter", "addToPlaylist.onError: ", e);
    }

    @Override
    public void b(List<String> ids) {
        callback.onIdsReady(ids);
    }

    @Override
    public void a() {
    }
}
