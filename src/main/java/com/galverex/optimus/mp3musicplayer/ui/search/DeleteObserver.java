package com.galverex.optimus.mp3musicplayer.ui.search;

import app.util.AppLog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

class DeleteObserver implements c_2<Object> {
    final SearchPresenter p;
    final Playlist playlist;

    DeleteObserver(SearchPresenter presenter,Playlist playlist) {
        p = presenter;
        this.playlist = playlist;
    }

    @Override
    public void a() {
        // Passes the deleted playlist's name to the view. The library is not reloaded here.
        p.getView().onPlaylistDeleted(playlist.getName());
    }

    @Override
    public void a(Throwable e) {
        // The view is notified on failure too, with a fixed string in place of the playlist name.
        AppLog.infoWithError("SearchPresenter","delete.onError: ",e);
        p.getView().onPlaylistDeleted("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ");
    }

    @Override
    public void b(Object o) {

    }
}
