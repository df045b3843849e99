/*
 * Receives the playlist list from PlaylistsPresenter.loadPlaylists on the main thread and hands it
 * to the view's showPlaylists; completion and errors are only logged, so a failed load leaves the
 * list shown as it was.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

class PlaylistsLoadObserver implements Observer<List<Playlist>> {

    final PlaylistsPresenter presenter;

    PlaylistsLoadObserver(PlaylistsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        AppLog.debug("PlaylistPresenter", "onCompleted: Load all playlist");
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("PlaylistPresenter", "loadData.onError: ", e);
    }

    @Override
    public void onNext(List<Playlist> data) {
        presenter.getView().showPlaylists(data);
    }
}
