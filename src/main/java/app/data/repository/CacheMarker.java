package app.data.repository;

/**
 * Marks the cache and local storage classes of this package.
 */
public interface CacheMarker {
}
