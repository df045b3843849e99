package com.galverex.optimus.mp3musicplayer.ui.search;

import c.f_2;

/**
 * Set as presenter.queryListener so queries from the presenter go to the same emitter as typed
 * text.
 */
class QueryForwarder implements SearchPresenter.QueryListener {
    final QueryObservable observable;
    final f_2 emitter;

    QueryForwarder(QueryObservable observable, f_2 emitter) {
        this.observable = observable;
        this.emitter = emitter;
    }

    @Override
    public void onQueryChanged(String query) {
        emitter.b(query);
    }
}
