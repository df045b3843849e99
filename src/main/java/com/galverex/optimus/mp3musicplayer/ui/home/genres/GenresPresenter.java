/*
 * Loads genres for a GenresView and carries out the genre popup actions, keeping each RxJava
 * subscription in the inherited subscriptions so dispose can end them. It registers with the
 * default EventBus when built and unregisters in dispose, and while registered a media change
 * event triggers a fresh load. Each add action reads the genre's songs through GenreSongsSource
 * and passes them to the view's player.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.genres;

import app.data.repository.GenreSongsSource;
import app.data.repository.GenreSource;
import app.data.repository.RepositoryManager;
import app.player.BasePresenter;
import app.player.SongActions;
import app.util.AppLog;

import rx.android.schedulers.AndroidSchedulers;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.data.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GenresPresenter extends BasePresenter<GenresView> {

    public GenresPresenter(GenresView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        EventBus.getDefault().unregister(this);
    }

    public void loadGenres() {
        // Reads on the io scheduler and delivers on the main thread; toList gathers every genre
        // into one list, so the observer gets a single onNext only after the source completes.
        subscriptions.add(RepositoryManager.getInstance()
                .read(new GenreSource(getView().getContext()))
                .cast(Genres.class)
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GenresLoadObserver(this)));
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MusicEvent event) {
        if (event != null) {
            AppLog.info("GenresPresenter", "onEventContentMediaChange() called");

            // Clearing first unsubscribes an in-flight load and any running song actions, so an
            // older result cannot reach the view after the new one.
            subscriptions.clear();

            loadGenres();
        }
    }

    public void addGenreToPlaylist(final Genres category) {
        if (category != null) {
            // The genre's songs arrive as a list of ids, which is turned into an array for
            // sendSongIds.
            subscriptions.add(SongActions.addToPlaylist(new
                    GenreSongsSource(getView().getContext(), category.getId()),
                    list -> getView().getPlayer().sendSongIds(list.toArray(new String[0]))));
        }
    }

    public void playGenreNext(final Genres category) {
        if (category != null) {
            subscriptions.add(SongActions.addToNext(new
                    GenreSongsSource(getView().getContext(), category.getId()),
                    song -> getView().getPlayer().enqueueSong(song)));
        }
    }

    public void addGenreToQueue(final Genres category) {
        if (category != null) {
            // Songs of the genre handed to the callback go to addSong, which appends them.
            subscriptions.add(SongActions.addToQueue(new
                            GenreSongsSource(getView().getContext(), category.getId()),
                    song -> getView().getPlayer().addSong(song)));
        }
    }
}
