package com.galverex.optimus.mp3musicplayer.ui.search;

import app.util.AppLog;

import c.c_2;

import com.galverex.optimus.mp3musicplayer.data.object.SearchItem;

import java.util.List;

/**
 * Shows each result list. Errors are only logged, so the list keeps its last content.
 */
class SearchResultObserver implements c_2<List<SearchItem>> {
    final SearchPresenter presenter;

    SearchResultObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(List<SearchItem> data) {
        ((SearchContract) presenter.getView()).showItems(data);
    }

    @Override
    public void a(Throwable e) {
        AppLog.infoWithError("SearchPresenter", "listenSearching.onError: ", e);
    }

    @Override
    public void a() {
    }
}
