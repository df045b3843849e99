package com.galverex.optimus.mp3musicplayer.ui.search;

import app.util.AppLog;

import c.c_2;

/**
 * Once the library loads, replays the current query to the listener and puts it back into the
 * SearchView.
 */
class SearchLoadObserver implements c_2<Boolean> {
    final SearchPresenter presenter;

    SearchLoadObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(Boolean isSuccessive) {
        // A false result does nothing.
        if (isSuccessive) {
            AppLog.info("SearchPresenter", "onNext: load data completed");
            if (presenter.queryListener != null) {
                presenter.queryListener.onQueryChanged(presenter.query);
            }
            // Passing false only fills the text without submitting.
            presenter.getView().getSearchView().setQuery(presenter.query, false);
        }
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError("SearchPresenter", "onError: load data failed", e);
    }

    @Override
    public void a() {
    }
}
