/*
 * Drives the search screen. loadLibrary reads songs, albums, artists, playlists and genres from
 * the repository into five fields. startSearch connects the SearchView to a debounced filter over
 * those fields, which emits sectioned results. EventBus events for cached album art or a new
 * playlist trigger a reload. Actions on a result item (queueing, adding to a playlist, playing
 * next) handle a song directly and expand any other item into its songs through sourceFor; the
 * EventBus registration made in the constructor lasts until dispose.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import app.data.repository.AlbumSongsSource;
import app.data.repository.AlbumSource;
import app.data.repository.ArtistSongsSource;
import app.data.repository.ArtistSource;
import app.data.repository.GenreSongsSource;
import app.data.repository.GenreSource;
import app.data.repository.MusicSource;
import app.data.repository.PlaylistDeleter;
import app.data.repository.PlaylistRenameSource;
import app.data.repository.PlaylistSongsSource;
import app.data.repository.PlaylistSource;
import app.data.repository.RepositoryManager;
import app.data.repository.SongSource;
import app.player.BasePresenter;
import app.player.SongActions;
import app.playlist.dialog.AddPlaylistPresenter;
import app.util.AppLog;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.SearchItem;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.songlist.SongPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchPresenter extends BasePresenter<SearchContract> {

    /**
     * QueryObservable sets queryListener when the search stream is subscribed; calling it sends a
     * query through the same debounce and filter as typing.
     */
    interface QueryListener{void onQueryChanged(String query);}

    /**
     * Holds the last query that SearchFilter handled; it starts empty and can also be set directly
     * through setQuery.
     */
    String query = "";
    QueryListener queryListener;
    /**
     * Written only by loadLibrary's zip combiner and cleared by onEventCachedAlbumArt;
     * SearchFilter reads them while filtering each query.
     */
    List<Song> songs;
    List<Album> albums;
    List<Artist> artists;
    List<Playlist> playlists;
    List<Genres> genres;

    // cached album art event: drop the loaded lists and reload them
    @Subscribe
    public void onEventCachedAlbumArt(SongPresenter.SongsCachedEvent event) {
        // All five lists are nulled before the reload, so a search during the reload finds no
        // matches rather than reading the old lists.
        if (event != null) {
            AppLog.info("SearchPresenter", "onEventCachedAlbumArt() called");
            songs = null;
            albums = null;
            artists = null;
            playlists = null;
            genres = null;
            loadLibrary();
        }
    }

    @Subscribe
    public void onEventPlaylistCreated(AddPlaylistPresenter.PlaylistCreatedEvent event) {
        if (event != null) {
            AppLog.verbose("SearchPresenter","onEventPlaylistCreated() called");
            loadLibrary();
        }
    }

    public SearchPresenter(SearchContract view) {
        super(view);
        // Registering here lets both @Subscribe methods receive events for the presenter's whole
        // life; dispose undoes it.
        EventBus.getDefault().register(SearchPresenter.this);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void addToQueue(SearchItem item) {
        // Type 1 is a single song and is added to the queue directly. Other types go through
        // sourceFor, and an unknown type does nothing.
        if (item.getType() == 1) {
            Song song = (Song) item.getMusic();
            getView().getPlayer().addSong(song);
            return;
        }
        MusicSource source = sourceFor(item);
        if (source != null) {
            // Album, artist, playlist and genre items are expanded to their songs through
            // SongActions, and each song is added to the queue in turn.
            subscriptions.add(SongActions.addToQueue(source, song -> getView().getPlayer().addSong(song)
            ));
        }
    }

    /**
     * Maps a collection item to the source of its songs by the item's id: 2 album, 3 artist, 4
     * playlist, 5 genre. Songs (1) and unknown codes give null, and each caller checks for null
     * before using the result.
     */
    private MusicSource sourceFor(SearchItem item) {
        MusicSource source;
        switch (item.getType()) {
            case 2:
                source = new AlbumSongsSource(getView().getContext(),item.getMusic().getId());
                break;
            case 3:
                source = new ArtistSongsSource(getView().getContext(),item.getMusic().getId());
                break;
            case 4:
                source = new PlaylistSongsSource(getView().getContext(),item.getMusic().getId());
                break;
            case 5:
                source = new GenreSongsSource(getView().getContext(),item.getMusic().getId());
                break;
            default:
                source = null;
                break;
        }
        return source;
    }

    /**
     * Builds the five headers and their match lists once, then wires the query stream. debounce
     * waits for 200 ms of quiet, so quickly typing "abc" filters only "abc", not "a" and "ab".
     */
    public void startSearch() {
        List<SearchItem> songsData = new ArrayList<>();
        List<SearchItem> albumsData = new ArrayList<>();
        List<SearchItem> artistsData = new ArrayList<>();
        List<SearchItem> playlistsData = new ArrayList<>();
        List<SearchItem> genresData = new ArrayList<>();

        SearchItem songSection = new SearchItem(true, 1,null,songsData);
        SearchItem albumSection = new SearchItem(true, 2,null,albumsData);
        SearchItem artistSection = new SearchItem(true, 3,null,artistsData);
        SearchItem playlistSection = new SearchItem(true, 4,null,playlistsData);
        SearchItem genreSection = new SearchItem(true, 5,null,genresData);

        subscriptions.add(rx.Observable.create(new QueryObservable(this))
            .debounce(200L, TimeUnit.MILLISECONDS)
            .map(new SearchFilter(SearchPresenter.this,songsData,albumsData,artistsData,playlistsData,genresData,songSection,albumSection,artistSection,playlistSection,genreSection))
            .subscribeOn(rx.schedulers.Schedulers.computation()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new SearchResultObserver(this)));
    }

    public void loadLibrary() {
        // Until the repository cache is ready this does nothing, so the fields keep their current
        // values, possibly null, and searches find nothing.
        if (RepositoryManager.getInstance().isCacheReady()) {
            // zip waits for all five reads, each run on an io thread and delivered on the main
            // thread, and then combines them once. If any read fails, the combiner does not run
            // and no field changes.
            subscriptions.add(rx.Observable.zip(RepositoryManager.getInstance()
                .read(new SongSource(getView().getContext())).cast(Song.class).toList()
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                RepositoryManager.getInstance()
                    .read(new AlbumSource(getView().getContext())).cast(Album.class).toList()
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                RepositoryManager.getInstance()
                    .read(new ArtistSource(getView().getContext())).cast(Artist.class).toList()
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                RepositoryManager.getInstance()
                    .read(new PlaylistSource(getView().getContext())).cast(Playlist.class).toList()
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                RepositoryManager.getInstance()
                    .read(new GenreSource(getView().getContext())).cast(Genres.class).toList()
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                (songList, albumList, artistList, playlistList, genreList) -> {

                    songs = songList;
                    albums = albumList;
                    artists = artistList;
                    playlists = playlistList;
                    genres = genreList;

                    // The emitted value carries no data; the five lists reach SearchFilter through
                    // the fields set above.
                    return true;
                })
            .subscribe(new SearchLoadObserver(this)));
        }
    }

    public void addToPlaylist(SearchItem item) {
        if (item.getType() == 1) {
            // A single song is added by its id alone.
            getView().getPlayer().sendSongIds(new String[]{item.getMusic().getId()});
            return;
        }
        MusicSource source = sourceFor(item);
        if (source != null) {
            subscriptions.add(
                SongActions.addToPlaylist(source, list -> getView().getPlayer().sendSongIds(list.toArray(new String[0]))));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unregistering stops EventBus from holding this presenter and from calling loadLibrary on
        // it after disposal.
        EventBus.getDefault().unregister(SearchPresenter.this);
    }

    public String getQuery() {
        return query;
    }

    /**
     * Splits items the same way addToQueue does, but each song goes to enqueueSong, through
     * SongActions.addToNext for collections.
     */
    public void playNext(SearchItem item) {
        if (item.getType() == 1) {
            Song song = ((Song) item.getMusic());
            getView().getPlayer().enqueueSong(song);
            return;
        }
        MusicSource source = sourceFor(item);
        if (source != null) {
            subscriptions.add(SongActions.addToNext(source, nextSong -> getView().getPlayer()
                .enqueueSong(nextSong)));
        }
    }

    /**
     * A null playlist is ignored. The write runs on an io thread, and RenameObserver handles the
     * outcome on the main thread.
     */
    public void renamePlaylist(String newName,Playlist playlist) {
        if (playlist != null) {
            subscriptions.add(RepositoryManager.getInstance()
                .write(new PlaylistRenameSource(getView().getContext(),newName,playlist))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RenameObserver(this)));
        }
    }

    /**
     * Follows the same pattern as renamePlaylist. DeleteObserver keeps the playlist so that it can
     * report its title once the write completes.
     */
    public void deletePlaylist(Playlist playlist) {
        if (playlist != null) {
            subscriptions.add(
                RepositoryManager.getInstance()
                    .write(new PlaylistDeleter(getView().getContext(), playlist))
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DeleteObserver(this,playlist))
            );
        }
    }
}
