package com.galverex.optimus.mp3musicplayer.ui.search;

import android.support.v7.widget.SearchView;

import c.f_2;

class SearchViewListener implements SearchView.OnQueryTextListener {
    final QueryObservable observable;
    final f_2 emitter;

    SearchViewListener(QueryObservable observable, f_2 emitter) {
        this.observable = observable;
        this.emitter = emitter;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        emitter.b(text);
        // Returning false keeps the SearchView's default handling. Submit forwards the text again,
        // just as a text change does.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        emitter.b(query);
        return false;
    }
}
