/*
 * Finishes the rename write from PlaylistsPresenter.renamePlaylist: on success it reloads the
 * playlists so the new name shows, and on error it only logs. It unsubscribes itself in both cases
 * and ignores onNext values.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import app.util.AppLog;

import rx.Subscriber;

class RenameObserver extends Subscriber<Object> {

    final PlaylistsPresenter presenter;

    RenameObserver(PlaylistsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.loadPlaylists();
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        unsubscribe();
        AppLog.infoWithError("PlaylistPresenter", "rename.onError: ", e);
    }

    @Override
    public void onNext(Object message) {
    }
}
