package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class AlbumSongsSource implements MusicSource<Song> {

    String albumId;

    Context context;

    public AlbumSongsSource(Context context, String albumId) {
        this.albumId = albumId;
        this.context = context;
    }

    // Cached songs that belong to this album
    @Override
    public b_2<Song> fromCache() {
        // Every cached song must have a non-null album id, because equals is called on it.
        return b_2.a(MusicCache.getInstance().getSongs().values())
                .a((c.c.o<Song, Boolean>) song -> song.getAlbumId().equals(albumId));
    }

    @Override
    public b_2<Song> fromStorage() {
        // Queries once, then emits the title-sorted songs one by one.
        return b_2.a(new AlbumSongsQuery(this))
                .b(new AlbumSongListFlattener(this));
    }

}
