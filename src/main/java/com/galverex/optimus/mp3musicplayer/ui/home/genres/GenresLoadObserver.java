/*
 * Receives the genre list from GenresPresenter.loadGenres on the main thread and passes it to the
 * view's showGenres; completion and errors are only logged, so a failed load leaves the list as it
 * was.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.genres;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;

import java.util.List;

class GenresLoadObserver implements Observer<List<Genres>> {

    final GenresPresenter presenter;

    GenresLoadObserver(GenresPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        AppLog.debug("GenresPresenter", "onCompleted: Load all genres");
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("GenresPresenter", "loadData.onError: ", e);
    }

    @Override
    public void onNext(List<Genres> data) {
        presenter.getView().showGenres(data);
    }
}
