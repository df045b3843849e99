package app.data.repository;

import android.content.Context;

import c.b_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

/**
 * fromCache assembles songs from MusicCache via PlaylistSongsQuery. fromStorage reads full rows
 * from MediaStore via PlaylistSongsSafeQuery.
 */
public class PlaylistSongsSource implements MusicSource<Song> {
    String playlistId;
    Context context;

    public PlaylistSongsSource(Context context1, String playlistId1) {
        playlistId = playlistId1;
        context = context1;
    }

    @Override
    public b_2<Song> fromCache() {
        return b_2.a(new PlaylistSongsQuery(this)).b(new SongListMapper(this));

    }

    @Override
    public b_2<Song> fromStorage() {
        return b_2.a(new PlaylistSongsSafeQuery(this)).b(new PlaylistSongsMapper(this));
    }
}
