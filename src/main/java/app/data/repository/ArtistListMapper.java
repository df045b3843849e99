package app.data.repository;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

import java.util.List;

/**
 * Passes a list of artists to b_2.a, the same shape as AlbumListMapper.
 */
class ArtistListMapper implements c.c.o<List<Artist>, b_2<Artist>> {
    final ArtistSource repository;

    ArtistListMapper(ArtistSource repository1) {
        repository = repository1;
    }

    @Override
    public b_2<Artist> a(List<Artist> artists) {
        return b_2.a(artists);
    }
}
