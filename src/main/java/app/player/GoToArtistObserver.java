/*
 * Opens the music list for each artist a lookup emits. PlayerPresenter.openArtist subscribes it on
 * the main thread, so more than one matching artist opens more than one list. Errors are only
 * logged, and completion does nothing.
 */
package app.player;

import app.util.AppLog;
import app.util.AppUtils;

import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

class GoToArtistObserver extends Subscriber<Artist> {

    final PlayerPresenter presenter;

    GoToArtistObserver(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        AppLog.infoWithError("BasePresenter", "onError: goToArtist", e);
    }

    @Override
    public void onNext(Artist artist) {
        // getView() reads a weak reference and can return null.
        AppUtils.openMusicList(presenter.getView(), artist);
    }

    @Override
    public void onCompleted() {
    }
}
