/*
 * Source of the query stream: each subscription replaces both the presenter's queryListener and
 * the SearchView's text listener with new ones that feed that subscriber.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import rx.Observable;
import rx.Subscriber;

class QueryObservable implements Observable.OnSubscribe<String> {
    final SearchPresenter presenter;

    QueryObservable(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super String> emitter) {
        presenter.queryListener = new QueryForwarder(this,emitter);
        presenter.getView().getSearchView().setOnQueryTextListener(new SearchViewListener(this,emitter));
    }
}
