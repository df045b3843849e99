package app.data.repository;

import c.b_2;

/**
 * Retrieves data from the device's local storage.
 */
public class LocalMusicStorage implements CacheMarker {
    /**
     * Eager singleton. fetchStorage and fetchFromStorage both return source.fromStorage(), so
     * either can be used.
     */
    private static LocalMusicStorage instance;

    static {
        LocalMusicStorage.instance = new LocalMusicStorage();
    }

    private LocalMusicStorage() {
    }

    static LocalMusicStorage getInstance() {
        return LocalMusicStorage.instance;
    }

    public b_2<?> fetchStorage(final MusicSource source) {
        return source.fromStorage();
    }

    public b_2<?> fetchFromStorage(final MusicSource source) {
        return source.fromStorage();
    }
}
