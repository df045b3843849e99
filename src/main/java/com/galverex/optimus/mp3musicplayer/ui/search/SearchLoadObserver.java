/*
 * Receives the outcome of the presenter's library load; on success it runs the current query again
 * through the query listener and writes it back into the SearchView without submitting.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import app.util.AppLog;

import rx.Observer;

class SearchLoadObserver implements Observer<Boolean> {
    final SearchPresenter presenter;

    SearchLoadObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean loaded) {
        if (loaded) {
            AppLog.info("SearchPresenter", "onNext: load data completed");
            // The query listener may not be set yet; setQuery with false updates the text without
            // a submit.
            if (presenter.queryListener != null) {
                presenter.queryListener.onQueryChanged(presenter.query);
            }
            presenter.getView().getSearchView().setQuery(presenter.query, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("SearchPresenter", "onError: load data failed", e);
    }

    @Override
    public void onCompleted() {
    }
}
