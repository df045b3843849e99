package app.player;

import c.b_2;
import c.f_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

class PlaylistSaveObserver implements b_2.a_2<Song> {

    final PlayerPresenter presenter;
    final List songs;

    PlaylistSaveObserver(PlayerPresenter presenter, List songs) {
        this.presenter = presenter;
        this.songs = songs;
    }

    @Override
    public void a(f_2<? super Song> subscriber) {
        // Hands the song list to the service's restoreState, then calls the subscriber's a()
        // without passing a song.
        presenter.musicService.restoreState(songs);
        subscriber.a();
    }
}
