/*
 * Passes each list of search results from the presenter's stream to the view, and only logs stream
 * errors.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import app.util.AppLog;

import rx.Observer;

import com.galverex.optimus.mp3musicplayer.data.object.SearchItem;

import java.util.List;

class SearchResultObserver implements Observer<List<SearchItem>> {
    final SearchPresenter presenter;

    SearchResultObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<SearchItem> data) {
        // Each emission replaces the adapter's whole list through showItems.
        presenter.getView().showItems(data);
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("SearchPresenter", "listenSearching.onError: ", e);
    }

    @Override
    public void onCompleted() {
    }
}
