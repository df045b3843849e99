/*
 * Handles the result of a playlist rename: on completion it closes the dialog and reloads the
 * library so the new name shows in search; a failure is only logged.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import app.util.AppLog;

import rx.Observer;

class RenameObserver implements Observer<Object> {
    final SearchPresenter presenter;

    RenameObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.getView().dismissDialog();
        presenter.loadLibrary();
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("SearchPresenter","rename.onError: ",e);
    }

    @Override
    public void onNext(Object o) {

    }
}
