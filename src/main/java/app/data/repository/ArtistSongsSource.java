package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class ArtistSongsSource implements MusicSource<Song> {

    String artistId;

    Context context;

    public ArtistSongsSource(Context context, String artistId) {
        this.artistId = artistId;
        this.context = context;
    }

    // Cached songs that belong to this artist
    @Override
    public b_2<Song> fromCache() {
        // Every cached song must have a non-null artist id, because equals is called on it.
        return b_2.a(MusicCache.getInstance().getSongs().values())
                .a((c.c.o<Song, Boolean>) song -> song.getArtistId().equals(artistId));
    }

    @Override
    public b_2<Song> fromStorage() {
        // Queries once, then emits the title-sorted songs one by one.
        return b_2.a(new ArtistSongsQuery(this))
                .b(new ArtistSongListFlattener(this));
    }

}
