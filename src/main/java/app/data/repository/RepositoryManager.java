/*
 * Sits between callers and the two data layers. read asks a MusicSource's cache side first and
 * falls back to storage, caching what storage emits; write runs the storage side and calls the
 * source's fromCache for each emitted item. cacheReady and currentQuery are only stored here for
 * callers, and reset clears them together with MusicCache.
 */
package app.data.repository;

import app.tree.node.TreeNode;
import app.util.AppLog;

import rx.Observable;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.Map;

public class RepositoryManager implements CacheMarker {
    private static RepositoryManager instance;

    private boolean cacheReady;
    private TreeNode<String> currentQuery;

    static {
        instance = new RepositoryManager();
    }

    private RepositoryManager() {
    }

    public static boolean hasCachedData(final Observable<?> observable) {
        if (null == observable) {
            return false;
        }
        final Integer[] count = new Integer[1];

        // count() emits during subscribe only when the source is synchronous, as Observable.from,
        // fromCallable and empty are without a scheduler; the slot is read on the very next line.
        observable.count().subscribe(new FirstIntegerSubscriber(count));

        // An error writes 0 through FirstIntegerSubscriber, so a failing cache side counts as
        // having no cached data.
        return count[0] > 0;
    }

    public static RepositoryManager getInstance() {
        return instance;
    }

    /**
     * CacheClearSubscriber's call(Object) calls source.fromCache() and discards the result. For
     * PlaylistRenameSource, that puts the renamed playlist into MusicCache.
     */
    public Observable<?> write(final MusicSource source) {
        return LocalMusicStorage.getInstance().fetchStorage(source).doOnNext(new CacheClearSubscriber(this, source));
    }

    public TreeNode<String> getCurrentQuery() {
        return this.currentQuery;
    }

    public Map<String, Song> getCachedSongs() {
        return MusicCache.getInstance().getSongs();
    }

    public boolean isCacheReady() {
        return this.cacheReady;
    }

    public Map<String, Album> getCachedAlbums() {
        return MusicCache.getInstance().getAlbums();
    }

    /**
     * Cache comes first: the fromCache result is returned only when hasCachedData finds it
     * non-empty. Otherwise storage results go through CachePutSubscriber, whose call(Object) puts
     * each object into MusicCache.
     */
    public Observable<?> read(final MusicSource source) {
        final Observable observable = MusicCache.getInstance().fetchFromCache(source);

        // The check subscribes to the cache Observable once; for a fromCallable source such as
        // PlaylistSongsSource, returning it means the query runs again when the caller subscribes.
        if (hasCachedData(observable)) {
            // Get data from Cache
            AppLog.info("RepositoryManager", "read() called with: query = [" + source + "] >> get data from Cache");
            return observable;
        }
        // Get data from Local Storage
        AppLog.info("RepositoryManager", "read() called with: query = [" + source + "] >> get data from Local storage");
        // Each storage item is put into MusicCache as it passes, so the next read through an
        // AlbumSource finds the albums in the cache.
        return LocalMusicStorage.getInstance().fetchFromStorage(source).doOnNext(new CachePutSubscriber(this));
    }

    public void reset() {
        this.cacheReady = false;
        this.currentQuery = null;
        MusicCache.getInstance().clearCache();
    }

    public void cacheMusic(final Music music) {
        MusicCache.getInstance().putToCache(music);
    }

    public void setCurrentQuery(final TreeNode<String> newQuery) {
        this.currentQuery = newQuery;
    }

    public void setCacheReady(final boolean cacheReady) {
        this.cacheReady = cacheReady;
    }
}
