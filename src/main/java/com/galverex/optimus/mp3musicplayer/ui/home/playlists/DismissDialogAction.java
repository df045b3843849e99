/*
 * Closes the rename dialog; renamePlaylist attaches it with doOnCompleted, so it runs only when
 * the rename write succeeds.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import rx.functions.Action0;

class DismissDialogAction implements Action0 {

    final PlaylistsPresenter presenter;

    DismissDialogAction(PlaylistsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        presenter.getView().dismissRenameDialog();
    }
}
