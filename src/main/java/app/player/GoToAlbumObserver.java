/*
 * Opens the music list for each album a lookup emits. PlayerPresenter.openAlbum subscribes it on
 * the main thread, so more than one matching album opens more than one list. Errors are only
 * logged, and completion does nothing.
 */
package app.player;

import app.util.AppLog;
import app.util.AppUtils;

import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

class GoToAlbumObserver extends Subscriber<Album> {

    final PlayerPresenter presenter;

    GoToAlbumObserver(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("BasePresenter", "onError: goToAlbum", e);
    }

    @Override
    public void onNext(Album album) {
        // getView() reads a weak reference and can return null.
        AppUtils.openMusicList(presenter.getView(), album);
    }

    @Override
    public void onCompleted() {
    }
}
