/*
 * Presenter for the album grid. It reads albums from the repository on an io thread, delivers them
 * on the main thread to its view, and also shows any list posted as an AlbumLoadedEvent on the
 * default EventBus. Menu actions read an album's songs through AlbumSongsSource and pass them to
 * the view's player. Each Rx subscription is added to the inherited subscriptions.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.list.album;

import app.data.repository.AlbumSongsSource;
import app.data.repository.AlbumSource;
import app.data.repository.RepositoryManager;
import app.player.BasePresenter;
import app.player.SongActions;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumPresenter extends BasePresenter<AlbumView> {

    /**
     * Carries a complete album list; posting it on the default EventBus reaches every registered
     * presenter.
     */
    public static class AlbumLoadedEvent {
        public final List<Album> albums;

        public AlbumLoadedEvent(List<Album> list) {
            this.albums = list;
        }
    }

    public AlbumPresenter(AlbumView albumView) {
        super(albumView);
        // Every presenter passed to register here is passed to unregister in dispose. AlbumFragment
        // calls dispose in onDestroy, or before it makes a new presenter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        EventBus.getDefault().unregister(this);
    }

    public void loadAlbums() {
        // Without a ready cache the call does nothing, and the view keeps the items it already
        // has.
        if (RepositoryManager.getInstance().isCacheReady()) {
            // cast and toList gather every emitted item into one list, so the view gets a single
            // onNext call with all albums.
            this.subscriptions.add(RepositoryManager.getInstance().read(new AlbumSource(getView().getContext())).cast(Album.class).toList().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AlbumLoadCallback(this)));
        }
    }

    @Subscribe
    public void onEventAlbumLoaded(AlbumLoadedEvent albumLoadedEvent) {
        if (albumLoadedEvent != null) {
            getView().showAlbums(albumLoadedEvent.albums);
        }
    }

    public void addToPlaylist(Album album) {
        if (album != null) {
            // The song ids become a String array, the form sendSongIds takes.
            this.subscriptions.add(SongActions.addToPlaylist(new AlbumSongsSource(getView().getContext(), album.getId()),
                    list -> getView().getPlayer().sendSongIds(list.toArray(new String[0]))));
        }
    }

    public void playNext(Album album) {
        if (album != null) {
            this.subscriptions.add(SongActions.addToNext(new AlbumSongsSource(getView().getContext(), album.getId()),
                    song -> getView().getPlayer().enqueueSong(song)));
        }
    }

    public void addToQueue(Album album) {
        if (album != null) {
            this.subscriptions.add(SongActions.addToQueue(new AlbumSongsSource(getView().getContext(), album.getId()),
                    song -> getView().getPlayer().addSong(song)));
        }
    }
}
