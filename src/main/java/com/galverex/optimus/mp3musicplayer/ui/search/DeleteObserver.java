package com.galverex.optimus.mp3musicplayer.ui.search;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

class DeleteObserver implements Observer<Object> {
    final SearchPresenter presenter;
    final Playlist playlist;

    DeleteObserver(SearchPresenter presenter,Playlist playlist) {
        this.presenter = presenter;
        this.playlist = playlist;
    }

    @Override
    public void onCompleted() {
        // Passes the deleted playlist's name to the view, then reloads the library so the playlist
        // drops out of the results.
        presenter.getView().onPlaylistDeleted(playlist.getTitle());
        presenter.loadLibrary();
    }

    @Override
    public void onError(Throwable e) {
        // The view is notified on failure too, with a fixed string in place of the playlist name.
        AppLog.infoWithError("SearchPresenter","delete.onError: ",e);
        presenter.getView().onPlaylistDeleted("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ");
    }

    @Override
    public void onNext(Object o) {

    }
}
