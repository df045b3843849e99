/*
 * Receives the artist list loaded by ArtistPresenter.loadArtists and shows it through the
 * presenter's view; errors and completion are only logged, so a failed load leaves the shown list
 * as it was.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

import java.util.List;

class ArtistLoadCallback implements Observer<List<Artist>> {
    final ArtistPresenter presenter;

    ArtistLoadCallback(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        AppLog.debug(ArtistPresenter.TAG, "onCompleted: Load all artist");
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError(ArtistPresenter.TAG, "onError: ", e);
    }

    @Override
    public void onNext(List<Artist> musics) {
        presenter.getView().showArtists(musics);
    }
}
