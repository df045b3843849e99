/*
 * Receives progress counts while songs are written to a playlist and updates the progress bar. On
 * completion or error, it closes the dialog and posts PlaylistAddedEvent.
 */
package app.playlist.dialog;

import app.util.AppLog;

import rx.Observer;

import org.greenrobot.eventbus.EventBus;

class AddSongsCallback implements Observer<Integer> {

    final AddPlaylistPresenter presenter;

    AddSongsCallback(AddPlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        //done
        presenter.getView().dismissDialog();
        EventBus.getDefault().post(new AddPlaylistPresenter.PlaylistAddedEvent());
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("AddPlaylistPresenter", "addToPlaylist.onError: ", e);
        // Errors finish the flow the same way as success, so listeners for PlaylistAddedEvent
        // cannot tell the two outcomes apart.
        presenter.getView().dismissDialog();
        EventBus.getDefault().post(new AddPlaylistPresenter.PlaylistAddedEvent());
    }

    /**
     * Counts arrive already filtered to multiples of 100 plus the final total.
     */
    @Override
    public void onNext(Integer integer) {
        //update progress dialog
        presenter.getView().setProgress(integer);
    }
}
