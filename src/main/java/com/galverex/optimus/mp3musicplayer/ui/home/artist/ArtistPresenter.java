/*
 * Loads artists for an ArtistView and turns popup actions into player calls. It registers with the
 * default EventBus on construction and unregisters in dispose, so each instance must be disposed
 * once its fragment is done with it. A media change event reloads the list. Every load and song
 * action is added to subscriptions.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import app.data.repository.ArtistSongsSource;
import app.data.repository.ArtistSource;
import app.data.repository.RepositoryManager;
import app.player.BasePresenter;
import app.player.SongActions;
import app.util.AppLog;

import rx.android.schedulers.AndroidSchedulers;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArtistPresenter extends BasePresenter<ArtistView> {
    static final String TAG = "ArtistPresenter";

    public ArtistPresenter(ArtistView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the artist source on the io scheduler, casts each item to Artist and gathers them into
     * one list, which ArtistLoadCallback receives on the main thread; an item that is not an
     * Artist ends the stream with an error instead.
     */
    public void loadArtists() {
        subscriptions.add(RepositoryManager.getInstance()
                .read(new ArtistSource(getView().getContext()))
                .cast(Artist.class)
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArtistLoadCallback(this)));
    }


    @Subscribe
    public void onEventContentMediaChange(MusicService.MusicEvent event) {
        if (event != null) {
            AppLog.info(TAG, "onEventContentMediaChange() called");
            subscriptions.clear();
            loadArtists();
        }
    }

    /**
     * Resolves the artist's songs by id and passes their ids to the player as one array; a null
     * artist is ignored, as it is in playNext and addToQueue.
     */
    public void addToPlaylist(Artist artist) {
        if (artist != null) {
            subscriptions.add(SongActions.addToPlaylist(new ArtistSongsSource(getView().getContext(), artist.getId()),
                    songIds -> getView().getPlayer().sendSongIds(songIds.toArray(new String[songIds.size()]))));
        }
    }

    public void playNext(Artist artist) {
        if (artist != null) {
            subscriptions.add(SongActions.addToNext(new ArtistSongsSource(getView().getContext(), artist.getId()), song ->
                    getView().getPlayer().enqueueSong(song)));
        }
    }

    public void addToQueue(Artist artist) {
        if (artist != null) {
            subscriptions.add(SongActions.addToQueue(new ArtistSongsSource(getView().getContext(), artist.getId()), song ->
                    getView().getPlayer().addSong(song)));
        }
    }
}
