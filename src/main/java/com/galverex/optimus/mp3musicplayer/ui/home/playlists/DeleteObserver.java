/*
 * Finishes the delete started by PlaylistsPresenter.deletePlaylist. On success it reports the
 * playlist's title and reloads the list. On error it logs and sends the fixed marker string that
 * PlaylistsFragment.showDeleteResult compares against to choose the failure toast.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import app.util.AppLog;

import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

class DeleteObserver extends Subscriber<Object> {

    final PlaylistsPresenter presenter;
    final Playlist item;

    DeleteObserver(PlaylistsPresenter presenter, Playlist item) {
        super();
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onCompleted() {
        presenter.getView().showDeleteResult(item.getTitle());
        presenter.loadPlaylists();
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("PlaylistPresenter", "delete.onError: ", e);
        presenter.getView().showDeleteResult("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ");
        unsubscribe();
    }

    @Override
    public void onNext(Object message) {
    }

}
