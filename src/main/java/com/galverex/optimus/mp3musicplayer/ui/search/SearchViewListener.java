/*
 * Feeds every SearchView text change and submit into the search stream's subscriber, so typing and
 * pressing search go through the same debounced filter. Returning false leaves the SearchView's
 * default handling in place.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.support.v7.widget.SearchView;

import rx.Subscriber;

class SearchViewListener implements SearchView.OnQueryTextListener {
    final QueryObservable observable;
    final Subscriber emitter;

    SearchViewListener(QueryObservable observable, Subscriber emitter) {
        this.observable = observable;
        this.emitter = emitter;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        emitter.onNext(text);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        emitter.onNext(query);
        return false;
    }
}
