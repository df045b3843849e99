/*
 * Maps each song from the full song read that AlbumsLoadSubscriber starts. It looks up the cached
 * album by the song's album id, copies that album's art onto the song, and then hands the song to
 * the repository's music cache.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import app.data.repository.RepositoryManager;

import rx.functions.Func1;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

class AlbumArtAttacher implements Func1 {
    final AlbumsLoadSubscriber albumsSubscriber;

    AlbumArtAttacher(AlbumsLoadSubscriber albumsSubscriber) {
        this.albumsSubscriber = albumsSubscriber;
    }

    // Copies the cached album's art onto the song, then caches the song
    public Song attachAlbumArt(Song song) {
        // If the album is not in the cache, the lookup gives null and the song keeps its own art,
        // but it is still cached below.
        Album album = RepositoryManager.getInstance().getCachedAlbums().get(song.getAlbumId());
        if (album != null) {
            song.setAlbumArt(album.getAlbumArt());
        }
        RepositoryManager.getInstance().cacheMusic(song);
        return song;
    }

    @Override
    public Object call(Object obj) {
        Song song = (Song) obj;
        attachAlbumArt(song);
        return song;
    }
}
