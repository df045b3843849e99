package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import app.util.AppLog;

import c.f_2;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

/**
 * Reports a delete's outcome to the view as a string.
 */
class DeleteObserver extends f_2<Object> {

    final PlaylistsPresenter presenter;
    final Playlist item;

    DeleteObserver(PlaylistsPresenter presenter, Playlist item) {
        super();
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void a() {
        presenter.getView().showDeleteResult(item.getName());
        c();
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError("PlaylistPresenter", "delete.onError: ", e);
        // Must match the literal PlaylistsFragment.showDeleteResult checks, or a failed delete is
        // reported as a success.
        presenter.getView().showDeleteResult("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ");
        c();
    }

    @Override
    public void b(Object message) {
    }

}
