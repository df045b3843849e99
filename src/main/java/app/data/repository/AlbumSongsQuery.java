/*
 * Runs a blocking MediaStore query for the music tracks of one album, builds a Song from each row
 * and returns the list sorted by title. It reads the album id and context from the
 * AlbumSongsSource it was built with. That source runs it through Observable.fromCallable in
 * fromStorage, so the query executes on whichever thread subscribes.
 */
package app.data.repository;

import android.database.Cursor;
import android.provider.MediaStore;

import app.util.AppLog;
import app.util.sort.TitleComparator;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class AlbumSongsQuery implements Callable<List<Song>> {

    final AlbumSongsSource source;

    AlbumSongsQuery(AlbumSongsSource source) {
        this.source = source;
    }

    @Override
    public List<Song> call() {
        // Returned as is on every failure path, so callers get an empty list rather than null when
        // the cursor is null, no row matches or the query throws.
        List<Song> songList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // The album id is bound through the ? placeholder rather than concatenated into the
            // selection, and IS_MUSIC=1 drops audio entries not flagged as music; the null sort
            // order leaves ordering to the provider, which is why the list is sorted afterwards.
            cursor = source.context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.ARTIST_ID,
                            MediaStore.Audio.Media.ALBUM_ID,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND " +
                            MediaStore.Audio.Media.ALBUM_ID + "=?",
                    new String[]{source.albumId},
                    null);
            if (cursor == null) {
                AppLog.debug("QuerySongsByAlbum", "call: Cursor is null");
            } else if (!cursor.moveToFirst()) {
                AppLog.debug("QuerySongsByAlbum", "call: No song by album id: " + source.albumId);
            } else {
                // A do-while is needed because moveToFirst has already placed the cursor on the
                // first row; every column is read as a string, including DURATION.
                do {
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                    String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                    Song song = new Song();
                    song.setId(id);
                    song.setArtistId(artistId);
                    song.setAlbumId(albumId);
                    song.setDuration(duration);
                    song.setArtist(artist);
                    song.setAlbum(album);
                    song.setTitle(title);
                    song.setPath(data);

                    songList.add(song);
                } while (cursor.moveToNext());

                Collections.sort(songList, new TitleComparator());
            }
        } catch (Exception e) {
            AppLog.infoWithError("QuerySongsByAlbum", "call", e);
        } finally {
            // Closed in finally so the cursor is released on success, on an empty result and on an
            // exception alike.
            if (cursor != null)
                cursor.close();
        }

        return songList;
    }

}
