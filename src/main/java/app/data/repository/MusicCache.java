/*
 * A process-wide in-memory store of music objects, one map per kind, keyed by getId().
 * RepositoryManager.read fills it from storage results through CachePutSubscriber, sources read it
 * back in their fromCache methods, and reset empties it through clearCache. The singleton is built
 * in a static initializer, so all callers share the same maps.
 */
package app.data.repository;

import app.util.AppLog;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contains and manages all records in memory, keyed by id.
 */
public class MusicCache implements CacheMarker {
    private static MusicCache instance;
    /**
     * LinkedHashMap keeps first-insertion order, so AlbumSource.fromCache emits albums in the
     * order storage delivered them, which is TitleComparator order when they came from
     * AllAlbumsQuery.
     */
    private Map<String, Song> songs;
    private Map<String, Album> albums;
    private Map<String, Artist> artists;
    private Map<String, Playlist> playlists;
    private Map<String, Genres> genres;

    static {
        MusicCache.instance = new MusicCache();
    }

    private MusicCache() {
        this.songs = new LinkedHashMap<String, Song>();
        this.albums = new LinkedHashMap<String, Album>();
        this.artists = new LinkedHashMap<String, Artist>();
        this.playlists = new LinkedHashMap<String, Playlist>();
        this.genres = new LinkedHashMap<String, Genres>();
    }

    static MusicCache getInstance() {
        return MusicCache.instance;
    }

    void putToCache(final Music music) {

        if (null == music) {
            return;
        }

        if (music instanceof Song) {
            // A second put with the same id replaces the value but keeps its first position in the
            // map.
            this.songs.put(music.getId(), (Song)music);
        } else if (music instanceof Album) {
            this.albums.put(music.getId(), (Album)music);
        } else if (music instanceof Artist) {
            this.artists.put(music.getId(), (Artist)music);
        } else if (music instanceof Playlist) {
            this.playlists.put(music.getId(), (Playlist)music);
        } else if (music instanceof Genres) {
            this.genres.put(music.getId(), (Genres)music);
        } else {
            // Types other than these five are logged and not stored.
            AppLog.infoWithError("RepositoryCached", "putToCache: Not put to Cache yet. Instance of class:" + music.getClass().getSimpleName(), new IllegalStateException());
        }
    }

    /**
     * Returns the live map, not a copy, so later puts and clearCache show through to whoever holds
     * it.
     */
    Map<String, Album> getAlbums() {
        return this.albums;
    }

    Map<String, Artist> getArtists() {
        return this.artists;
    }

    Map<String, Genres> getGenres() {
        return this.genres;
    }

    Map<String, Playlist> getPlaylists() {
        return this.playlists;
    }

    Map<String, Song> getSongs() {
        return this.songs;
    }

    /**
     * Makes the same call as fetchFromCache; a source such as PlaylistRenameSource does its
     * caching inside fromCache, so calling this has effects.
     */
    public Observable<?> fetchCachedOnce(final MusicSource source) {
        return source.fromCache();
    }

    void clearCache() {
        this.songs.clear();
        this.albums.clear();
        this.artists.clear();
        this.playlists.clear();
        this.genres.clear();
    }

    public Observable<?> fetchFromCache(final MusicSource source) {
        return source.fromCache();
    }
}
