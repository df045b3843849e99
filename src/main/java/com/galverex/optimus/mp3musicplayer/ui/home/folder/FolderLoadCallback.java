/*
 * Passes the song list loaded by FolderPresenter.loadSongs to updateSongs, which rebuilds and
 * shows the folder tree; errors are only logged, and completion does nothing.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class FolderLoadCallback implements Observer<List<Song>> {
    final FolderPresenter presenter;

    FolderLoadCallback(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError(FolderPresenter.TAG, "onError: ", e);

    }

    @Override
    public void onNext(List<Song> musics) {
        presenter.updateSongs(musics);
    }
}
