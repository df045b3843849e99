package app.data.repository;

import rx.Observable;

/**
 * The interface which provides music data from
 * both the cache and the local storage
 * @param <T> The data type ( Song, Album, Playlist.. )
 */
public interface MusicSource<T> {
    /**
     * Implementations may write to the cache here, as PlaylistRenameSource does.
     */
    Observable<T> fromCache();

    Observable<T> fromStorage();
}
