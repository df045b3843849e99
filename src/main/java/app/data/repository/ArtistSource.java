package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

public class ArtistSource implements MusicSource<Artist> {
    Context context;

    public ArtistSource(Context context) {
        this.context = context;
    }

    @Override
    public b_2<Artist> fromStorage() {
        return b_2.a(new ArtistQueryTask(this)).b(new ArtistListMapper(this));
    }

    @Override
    public b_2<Artist> fromCache() {
        return b_2.a(MusicCache.getInstance().getArtists().values());
    }
}
