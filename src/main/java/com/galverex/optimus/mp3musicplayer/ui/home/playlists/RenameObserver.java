package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import app.util.AppLog;

import c.f_2;

/**
 * Reloads the playlists after a rename so the new name appears; errors are only logged.
 */
class RenameObserver extends f_2<Object> {

    final PlaylistsPresenter presenter;

    RenameObserver(PlaylistsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void a() {
        presenter.loadPlaylists();
        c();
    }

    @Override
    public void a(Throwable e) {
        c();
        AppLog.infoWithError("PlaylistPresenter", "rename.onError: ", e);
    }

    @Override
    public void b(Object message) {
    }
}
