/*
 * Receives one song list from a cached-path load in SongPresenter. It logs the source number it
 * was built with, then passes the list to the view for display and for player restore. Errors are
 * only logged.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class SongLoadSubscriber implements Observer<List<Song>> {
    final SongPresenter presenter;
    /**
     * Holds the source number passed to loadSongs; it is used only in the log line.
     */
    final int loaderId;

    SongLoadSubscriber(SongPresenter presenter, int loaderId) {
        this.presenter = presenter;
        this.loaderId = loaderId;
    }

    @Override
    public void onError(Throwable throwable) {
        AppLog.infoWithError("SongPresenter", "loadData.onError: ", throwable);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(List<Song> songList) {
        AppLog.info("SongPresenter", "loadData.onNext: " + "loader ID=" + loaderId);
        presenter.getView().showSongs(songList);
        presenter.getView().restorePlayer(songList);
    }
}
