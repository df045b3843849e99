/*
 * Turns one query string into the flat list the search screen shows. It records the query on the
 * presenter, refills five per-type match lists from the presenter's loaded library, then walks
 * five section headers in a fixed order (songs, albums, artists, playlists, genres). Each header
 * with matches is emitted, followed by its matches when it is expanded. The match lists and
 * headers are created once in startSearch and reused for every query, so each call overwrites the
 * previous results.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.SearchItem;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.ArrayList;
import java.util.List;

class SearchFilter implements rx.functions.Func1<String, List<SearchItem>> {
    final SearchPresenter presenter;

    /**
     * startSearch gives these same list objects to the matching section headers, so filling them
     * here is how this call changes what the headers hold.
     */
    final List songs, albums, artists, playlists, genres;
    final SearchItem songSection, albumSection, artistSection, playlistSection, genreSection;

    SearchFilter(SearchPresenter presenter, List songs, List albums, List artists,
                 List playlists, List genres, SearchItem songSection,
                 SearchItem albumSection, SearchItem artistSection, SearchItem playlistSection, SearchItem genreSection) {
        this.presenter = presenter;
        this.songs = songs;
        this.albums = albums;
        this.artists = artists;
        this.playlists = playlists;
        this.genres = genres;
        this.songSection = songSection;
        this.albumSection = albumSection;
        this.artistSection = artistSection;
        this.playlistSection = playlistSection;
        this.genreSection = genreSection;
    }

    @Override
    public List<SearchItem> call(String search) {
        // Stored here so that getQuery on the presenter returns the query whose results are being
        // built, even before they reach the view.
        presenter.query = search;
        // The lists are reused rather than replaced, so clearing first keeps matches from the
        // previous query out of this result.
        songs.clear();
        albums.clear();
        artists.clear();
        playlists.clear();
        genres.clear();

        Music music;

        // The presenter's lists are null until loadLibrary fills them, and again right after an
        // album-art event until the reload finishes. Until then no section has matches.
        if (presenter.songs == null) {
            return new ArrayList<>();
        }
        for (Object song : presenter.songs) {
            music = ((Song) song);
            // Case-insensitive substring test: the query "love" matches the title "Lovely Day". An
            // empty query matches every title, so every song is listed.
            if (music.getTitle().toLowerCase().contains(search.toLowerCase())) {
                // The type codes 1 to 5 must equal the section codes from startSearch and the
                // cases in SearchPresenter.sourceFor.
                songs.add(new SearchItem(false, 1, music, null));
            }
        }

        // Same title test as for songs, tagged with type code 2; the next three loops do the same
        // for artists, playlists and genres with codes 3, 4 and 5.
        for (Object album : presenter.albums) {
            music = ((Album) album);
            if (music.getTitle().toLowerCase().contains(search.toLowerCase())) {
                albums.add(new SearchItem(false, 2, music, null));
            }
        }

        for (Object artist : presenter.artists) {
            music = ((Artist) artist);
            if (music.getTitle().toLowerCase().contains(search.toLowerCase())) {
                artists.add(new SearchItem(false, 3, music, null));
            }
        }

        for (Object playlist : presenter.playlists) {
            music = ((Playlist) playlist);
            if (music.getTitle().toLowerCase().contains(search.toLowerCase())) {
                playlists.add(new SearchItem(false, 4, music, null));
            }
        }

        for (Object genre : presenter.genres) {
            music = ((Genres) genre);
            if (music.getTitle().toLowerCase().contains(search.toLowerCase())) {
                genres.add(new SearchItem(false, 5, music, null));
            }
        }

        // each non-empty section adds its header, and its matches when expanded
        List<SearchItem> data = new ArrayList<>();

        // A header whose children list is empty is left out entirely. Example: with two song
        // matches, a collapsed songs header adds one entry and an expanded one adds three.
        if (!songSection.getChildren().isEmpty()) {
            data.add(songSection);
            if (songSection.isExpanded()) {
                data.addAll(songSection.getChildren());
            }
        }

        if (!albumSection.getChildren().isEmpty()) {
            data.add(albumSection);
            if (albumSection.isExpanded()) {
                data.addAll(albumSection.getChildren());
            }
        }

        if (!artistSection.getChildren().isEmpty()) {
            data.add(artistSection);
            if (artistSection.isExpanded()) {
                data.addAll(artistSection.getChildren());
            }
        }

        if (!playlistSection.getChildren().isEmpty()) {
            data.add(playlistSection);
            if (playlistSection.isExpanded()) {
                data.addAll(playlistSection.getChildren());
            }
        }

        if (!genreSection.getChildren().isEmpty()) {
            data.add(genreSection);
            if (genreSection.isExpanded()) {
                data.addAll(genreSection.getChildren());
            }
        }
        // A new list is built on each call, but the header objects inside it are the same ones
        // every time.
        return data;
    }
}
