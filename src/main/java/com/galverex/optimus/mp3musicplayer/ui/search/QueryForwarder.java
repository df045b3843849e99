/*
 * Pushes a query passed to the presenter's QueryListener into the search stream's subscriber, so
 * code can drive the same filtering as typing.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import rx.Subscriber;

class QueryForwarder implements SearchPresenter.QueryListener {
    final QueryObservable observable;
    final Subscriber emitter;

    QueryForwarder(QueryObservable observable, Subscriber emitter) {
        this.observable = observable;
        this.emitter = emitter;
    }

    @Override
    public void onQueryChanged(String query) {
        emitter.onNext(query);
    }
}
