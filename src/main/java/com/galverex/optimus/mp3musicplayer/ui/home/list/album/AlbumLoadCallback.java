/*
 * Observer for one album read: it hands the whole list to the presenter's view and logs any
 * failure under the presenter's tag, while completion needs no action.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.list.album;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

import java.util.List;

class AlbumLoadCallback implements Observer<List<Album>> {
    final AlbumPresenter presenter;

    @Override
    public void onCompleted() {
    }

    AlbumLoadCallback(AlbumPresenter albumPresenter) {
        this.presenter = albumPresenter;
    }

    @Override
    public void onError(Throwable th) {
        AppLog.infoWithError("AlbumPresenter", "loadData: onError: ", th);
    }

    @Override
    public void onNext(List<Album> list) {
        // Runs on the main thread because loadAlbums observes there, so the view can update its
        // list directly.
        this.presenter.getView().showAlbums(list);
    }
}
