package app.player;

import app.util.AppLog;

import rx.Observer;

import java.util.List;

/**
 * An id list passed to onNext goes to the callback. An error passed to onError is only logged, and
 * onCompleted() does nothing.
 */
final class AddToPlaylistObserver implements Observer<List<String>> {

    final SongActions.PlaylistIdsCallback callback;

    AddToPlaylistObserver(SongActions.PlaylistIdsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("CommonPresenter", "addToPlaylist.onError: ", e);
    }

    @Override
    public void onNext(List<String> ids) {
        callback.onIdsReady(ids);
    }

    @Override
    public void onCompleted() {
    }
}
