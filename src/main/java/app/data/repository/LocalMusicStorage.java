/*
 * An eagerly created singleton that hands a MusicSource's fromStorage Observable back to
 * RepositoryManager; fetchStorage serves write and fetchFromStorage serves read, and both make the
 * same call.
 */
package app.data.repository;

import rx.Observable;

/**
 * Retrieves data from the device's local storage.
 */
public class LocalMusicStorage implements CacheMarker {
    private static LocalMusicStorage instance;

    static {
        LocalMusicStorage.instance = new LocalMusicStorage();
    }

    private LocalMusicStorage() {
    }

    static LocalMusicStorage getInstance() {
        return LocalMusicStorage.instance;
    }

    public Observable<?> fetchStorage(final MusicSource source) {
        return source.fromStorage();
    }

    public Observable<?> fetchFromStorage(final MusicSource source) {
        return source.fromStorage();
    }
}
