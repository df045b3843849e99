package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import app.data.repository.RepositoryManager;
import app.data.repository.SongSource;

import c.a.b.a_2;
import c.f_2;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.list.album.AlbumPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the album list and starts the song load once albums complete.
 */
class AlbumsLoadSubscriber extends f_2<List<Album>> {
    final SongPresenter presenter;

    AlbumsLoadSubscriber(SongPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Errors are ignored. The song load then never starts.
     */
    @Override
    public void a(Throwable throwable) {
    }

    @Override
    public void a() {
        // Songs load only after all albums arrive, so AlbumArtAttacher finds them cached. The load
        // joins the presenter's subscriptions.
        presenter.subscriptions.a(RepositoryManager.getInstance().read(new SongSource(presenter.getView().getContext()))
                .a(Song.class)
                .c(new AlbumArtAttacher(this))
                .e().b(c.g.a_2.b()).a(a_2.a())
                .a(new SongListSubscriber(this)));
    }

    @Override
    public void b(List<Album> albumList) {
        // Shares the loaded albums with AlbumPresenter.
        EventBus.getDefault().post(new AlbumPresenter.AlbumLoadedEvent(albumList));
    }
}
