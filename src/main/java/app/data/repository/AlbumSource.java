package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

public class AlbumSource implements MusicSource<Album> {
    Context context;

    public AlbumSource(Context context1) {
        context = context1;
    }

    @Override
    public b_2<Album> fromStorage() {
        return b_2.a(new AllAlbumsQuery(this)).b(new AlbumListMapper(this));
    }

    // emit the cached albums
    @Override
    public b_2<Album> fromCache() {
        // Reads the live albums map in insertion order. It stays empty until storage results have
        // been cached.
        return b_2.a(MusicCache.getInstance().getAlbums().values());
    }
}
