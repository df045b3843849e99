/*
 * Loads playlists for a PlaylistsView and runs the delete, rename and add actions, keeping most
 * RxJava subscriptions in the inherited subscriptions so dispose can end them. It registers with
 * the default EventBus when built and unregisters in dispose, so while registered, a media change
 * or a playlist created event triggers a reload. The add actions read a playlist's songs through
 * PlaylistSongsSource and pass them to the view's player.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import app.data.repository.PlaylistDeleter;
import app.data.repository.PlaylistRenameSource;
import app.data.repository.PlaylistSongsSource;
import app.data.repository.PlaylistSource;
import app.data.repository.RepositoryManager;
import app.player.BasePresenter;
import app.player.SongActions;
import app.playlist.dialog.AddPlaylistPresenter;
import app.util.AppLog;

import rx.android.schedulers.AndroidSchedulers;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistsPresenter extends BasePresenter<PlaylistsView> {

    public PlaylistsPresenter(PlaylistsView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylists() {
        // Reads on the io scheduler and delivers on the main thread; toList sends every playlist
        // as one list, only after the source completes.
        subscriptions.add(RepositoryManager.getInstance()
                .read(new PlaylistSource(getView().getContext()))
                .cast(Playlist.class)
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistsLoadObserver(this)));
    }

    public void deletePlaylist(final Playlist item) {
        if (item != null) {

            // The PlaylistDeleter write runs off the main thread; DeleteObserver reports the
            // result and, on success, calls loadPlaylists again.
            subscriptions.add(RepositoryManager.getInstance()
                    .write(new PlaylistDeleter(getView().getContext(), item))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeleteObserver(this, item)));
        }
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MusicEvent event) {
        if (event != null) {
            AppLog.info("PlaylistPresenter", "onEventContentMediaChange() called");

            // Clearing first unsubscribes an in-flight load, delete or song action, so an older
            // result cannot reach the view after the reload.
            subscriptions.clear();

            loadPlaylists();
        }
    }

    @Subscribe
    public void onEventPlaylistCreated(AddPlaylistPresenter.PlaylistCreatedEvent event) {
        if (event != null) {
            AppLog.verbose("PlaylistPresenter", "onEventPlaylistCreated() called");
            // Unlike the media change handler, this does not clear subscriptions, so a load
            // already running continues beside the new one.
            loadPlaylists();
        }
    }

    public void addPlaylistToPlaylist(final Playlist item) {
        if (item != null) {
            subscriptions.add(SongActions.addToPlaylist(new
                    PlaylistSongsSource(getView().getContext(), item.getId()),
                    list -> getView().getPlayer().sendSongIds(list.toArray(new String[0]))));
        }
    }

    public void playPlaylistNext(final Playlist item) {
        if (item != null) {
            subscriptions.add(SongActions.addToNext(new PlaylistSongsSource(getView()
                            .getContext(), item.getId()),
                    song -> getView().getPlayer().enqueueSong(song)));
        }
    }

    public void renamePlaylist(String name, Playlist playlist) {
        if (playlist != null) {
            // doOnCompleted sits after observeOn, so DismissDialogAction runs on the main thread
            // just before RenameObserver.onCompleted reloads the list; on error the dialog stays
            // open and only a log is written.
            RepositoryManager.getInstance()
                    .write(new PlaylistRenameSource(getView().getContext(), name, playlist))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new DismissDialogAction(this))
                    .subscribe(new RenameObserver(this));
        }
    }

    public void addPlaylistToQueue(final Playlist item) {
        if (item != null) {
            // Songs of the playlist handed to the callback go to addSong, which appends them.
            subscriptions.add(SongActions.addToQueue(new
                            PlaylistSongsSource(getView().getContext(), item.getId()),
                    song -> getView().getPlayer().addSong(song)));
        }
    }
}
