package app.data.repository;

import c.b_2;

/**
 * The interface which provides music data from
 * both the cache and the local storage
 * @param <T> The data type ( Song, Album, Playlist.. )
 */
public interface MusicSource<T> {
    /**
     * Implementations may write to the cache here, as PlaylistRenameSource does.
     */
    b_2<T> fromCache();

    b_2<T> fromStorage();
}
