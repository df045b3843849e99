package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import app.util.AppLog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

/**
 * Hands loaded playlists to the view; an error is only logged, so the list already shown stays.
 */
class PlaylistsLoadObserver implements c_2<List<Playlist>> {

    final PlaylistsPresenter presenter;

    PlaylistsLoadObserver(PlaylistsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
        AppLog.debug("PlaylistPresenter", "onCompleted: Load all playlist");
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError("PlaylistPresenter", "loadData.onError: ", e);
    }

    @Override
    public void b(List<Playlist> data) {
        presenter.getView().showPlaylists(data);
    }
}
