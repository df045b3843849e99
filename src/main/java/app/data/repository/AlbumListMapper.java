package app.data.repository;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

import java.util.List;

/**
 * Used by AlbumSource.fromStorage to pass the queried album list to b_2.a.
 */
class AlbumListMapper implements c.c.o<List<Album>, b_2<Album>> {
    final AlbumSource repository;

    AlbumListMapper(AlbumSource repository1) {
        repository = repository1;
    }

    @Override
    public b_2<Album> a(List<Album> albums) {
        return b_2.a(albums);
    }
}
