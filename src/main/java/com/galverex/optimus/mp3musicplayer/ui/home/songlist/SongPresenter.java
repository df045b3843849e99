/*
 * Loads song lists for a SongListView and forwards song actions to the player controller.
 * loadSongs records the source and filter, then takes one of two paths. Before the repository
 * cache is ready, only source 0 loads, through albums first and then songs with art; after that,
 * the source's loader is read straight into one list. Event bus events rerun the last load when
 * the cache becomes ready, when a song is added to a playlist (source 3 only), or when media
 * content changes. The constructor registers with the event bus and dispose unregisters, so every
 * instance must be disposed.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import app.data.repository.AlbumSongsSource;
import app.data.repository.AlbumSource;
import app.data.repository.ArtistSongsSource;
import app.data.repository.GenreSongsSource;
import app.data.repository.MusicSource;
import app.data.repository.PlaylistDeleteSource;
import app.data.repository.PlaylistSongsSource;
import app.data.repository.RepositoryManager;
import app.data.repository.SongSource;
import app.player.BasePresenter;
import app.player.SongActions;
import app.playlist.dialog.AddPlaylistPresenter;
import app.util.AppLog;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.data.service.MusicService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongPresenter extends BasePresenter<SongListView> {
    /**
     * Last source passed to loadSongs. createLoader reads 1 as album, 2 as artist, 3 as playlist
     * and 4 as genre songs; any other value means all songs.
     */
    private int currentSource;
    /**
     * Id or filter for the source's loader, which source 0 ignores.
     */
    private String currentFilter;

    public SongPresenter(SongListView songListView) {
        super(songListView);
        EventBus.getDefault().register(this);
    }

    /**
     * Chooses the loader by the runtime type of the Music item. Any other type returns null, and
     * the bulk actions below then do nothing.
     */
    private MusicSource createMusicLoader(Music music) {
        if (music instanceof Album) {
            return new AlbumSongsSource(getView().getContext(), music.getId());
        }
        if (music instanceof Artist) {
            return new ArtistSongsSource(getView().getContext(), music.getId());
        }
        if (music instanceof Playlist) {
            return new PlaylistSongsSource(getView().getContext(), music.getId());
        }
        if (music instanceof Genres) {
            return new GenreSongsSource(getView().getContext(), music.getId());
        }
        return null;
    }

    /**
     * Any number outside 1 to 4, including 0, falls back to the source of every song.
     */
    private MusicSource createLoader(int source, String filter) {
        switch (source) {
            case 1:
                return new AlbumSongsSource(getView().getContext(), filter);
            case 2:
                return new ArtistSongsSource(getView().getContext(), filter);
            case 3:
                return new PlaylistSongsSource(getView().getContext(), filter);
            case 4:
                return new GenreSongsSource(getView().getContext(), filter);
            default:
                return new SongSource(getView().getContext());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unregistering stops a disposed presenter from reloading on later events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventCachedAlbumArt(SongsCachedEvent event) {
        // Source 0 is skipped because SongListSubscriber has just shown that list. A nonzero
        // source that was requested before the cache was ready loaded nothing, so it loads now.
        if (event != null && currentSource != 0) {
            AppLog.verbose("SongPresenter", "onEventCachedAlbumArt() called");
            loadSongs(currentSource, currentFilter);
        }
    }

    @Subscribe
    public void onEventAddedSongToPlaylist(AddPlaylistPresenter.PlaylistAddedEvent event) {
        // Only a playlist list (source 3) can change when a song is added to a playlist.
        if (event != null && currentSource == 3) {
            AppLog.verbose("SongPresenter", "onEventAddedSongToPlaylist() called");
            loadSongs(currentSource, currentFilter);
        }
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MusicEvent event) {
        if (event != null) {
            AppLog.info("SongPresenter", "onEventContentMediaChange() called");
            // Clearing unsubscribes loads still in flight, so an older result cannot arrive after
            // the fresh one.
            subscriptions.clear();
            loadSongs(currentSource, currentFilter);
        }
    }

    public void loadSongs(int source, String filter) {
        currentSource = source;
        currentFilter = filter;
        // Until the cache is ready, only the full list loads: albums first, then songs with their art
        if (!RepositoryManager.getInstance().isCacheReady()) {
            switch (source) {
                case 0:
                    // AlbumsLoadSubscriber starts the song read only after this album read
                    // completes.
                    subscriptions.add(RepositoryManager.getInstance().read(new AlbumSource(getView().getContext()))
                            .cast(Album.class)
                            .toList()
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new AlbumsLoadSubscriber(this)));
            }
        } else {
            // toList gathers every emitted song, so the view gets one showSongs call per load; an
            // empty source gives an empty list.
            subscriptions.add(RepositoryManager.getInstance().read(createLoader(source, filter))
                    .cast(Song.class)
                    .toList()
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SongLoadSubscriber(this, source)));
        }
    }

    public void playFromList(List<Song> songList, int position) {
        getView().getPlayerController().playSongs(songList, position);
    }

    public void deleteSong(Song song, String playlistId) {
        // A null song does nothing.
        if (song != null) {
            // Deletes by the song's member id, not its song id. The view's dialog closes and the
            // list reloads once the write completes.
            RepositoryManager.getInstance().write(new PlaylistDeleteSource(getView().getContext(), song.getPlaylistMemberId(), playlistId))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnCompleted(() -> {
                        getView().dismissDialog();
                        loadSongs(currentSource, currentFilter);
                    })
                    .subscribe();
        }
    }

    public void addAllToQueue(Music music) {
        MusicSource musicSource = createMusicLoader(music);
        if (musicSource != null) {
            // Each song read from the item's source is added to the queue.
            subscriptions.add(SongActions.addToQueue(musicSource, song -> getView().getPlayerController().addSong(song)));
        }
    }

    public void addAllToPlaylist(Music music) {
        MusicSource musicSource = createMusicLoader(music);
        if (musicSource != null) {
            // The ids of the item's songs are sent together as one array.
            subscriptions.add(SongActions.addToPlaylist(musicSource, songIds -> getView().getPlayerController().sendSongIds(songIds.toArray(new String[0]))));
        }
    }

    public void playAllNext(Music music) {
        MusicSource musicSource = createMusicLoader(music);
        if (musicSource != null) {
            // Each song of the item is enqueued to play next.
            subscriptions.add(SongActions.addToNext(musicSource, song -> getView().getPlayerController().enqueueSong(song)));
        }
    }

    /**
     * The single-song actions below act on the given song directly, with no source read.
     */
    public void playNext(Song song) {
        getView().getPlayerController().enqueueSong(song);
    }

    public void addToQueue(Song song) {
        getView().getPlayerController().addSong(song);
    }

    public void addToPlaylist(Song song) {
        getView().getPlayerController().sendSongIds(new String[]{song.getId()});
    }

    /**
     * Marker event with no fields, posted by SongListSubscriber when the first full load
     * completes.
     */
    public static class SongsCachedEvent {
    }
}
