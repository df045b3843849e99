/*
 * Sets each song's album art from its cached album and caches the song, for the song read in
 * SongQueryTask.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import app.data.repository.RepositoryManager;

import rx.functions.Func1;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

class SongAlbumMapper implements Func1<Song, Song> {

    final SongQueryTask parent;

    SongAlbumMapper(SongQueryTask parent) {
        this.parent = parent;
    }

    @Override
    public Song call(Song song) {
        return attachAlbum(song);
    }

    public Song attachAlbum(Song song) {
        // attach albumArt to song
        Album album = RepositoryManager.getInstance().getCachedAlbums().get(song.getAlbumId());
        song.setAlbumArt(album.getAlbumArt());
        RepositoryManager.getInstance().cacheMusic(song);
        return song;
    }

}
