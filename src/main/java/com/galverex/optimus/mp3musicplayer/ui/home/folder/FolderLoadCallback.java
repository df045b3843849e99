package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import app.util.AppLog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

/**
 * Passes each loaded song list to FolderPresenter.updateSongs. Errors are only logged and
 * completion is ignored.
 */
class FolderLoadCallback implements c_2<List<Song>> {
    final FolderPresenter presenter;

    FolderLoadCallback(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError(FolderPresenter.TAG, "onError: ", e);

    }

    @Override
    public void b(List<Song> musics) {
        presenter.updateSongs(musics);
    }
}
