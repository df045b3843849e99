package com.galverex.optimus.mp3musicplayer.ui.search;

import c.b_2;
import c.f_2;

class QueryObservable implements b_2.a_2<String> {
    final SearchPresenter presenter;

    QueryObservable(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(f_2<? super String> emitter) {
        // Each subscription replaces both the presenter's listener and the search view's listener,
        // so only the latest subscriber receives text.
        presenter.queryListener = new QueryForwarder(this,emitter);
        presenter.getView().getSearchView().setOnQueryTextListener(new SearchViewListener(this,emitter));
    }
}
