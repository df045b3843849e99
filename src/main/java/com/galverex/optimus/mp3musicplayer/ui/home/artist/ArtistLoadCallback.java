package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import app.util.AppLog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

import java.util.List;

/**
 * Receives the artist list from ArtistPresenter.loadArtists. Completion and errors are only
 * logged.
 */
class ArtistLoadCallback implements c_2<List<Artist>> {
    final ArtistPresenter presenter;

    ArtistLoadCallback(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
        AppLog.debug(ArtistPresenter.TAG, "onCompleted: Load all artist");
    }

    @Override
    public void a(Throwable e) {
        // A failed load leaves the list already on screen unchanged.
        AppLog.infoWithError(ArtistPresenter.TAG, "onError: ", e);
    }

    @Override
    public void b(List<Artist> musics) {
        presenter.getView().showArtists(musics);
    }
}
