package app.player;

import rx.Observable;
import rx.Subscriber;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class PlaylistSaveObserver implements Observable.OnSubscribe<Song> {

    final PlayerPresenter presenter;
    final List songs;

    PlaylistSaveObserver(PlayerPresenter presenter, List songs) {
        this.presenter = presenter;
        this.songs = songs;
    }

    @Override
    public void call(Subscriber<? super Song> subscriber) {
        // Hands the song list to the service's restoreState, then calls the subscriber's onCompleted()
        // without passing a song.
        presenter.musicService.restoreState(songs);
        subscriber.onCompleted();
    }
}
