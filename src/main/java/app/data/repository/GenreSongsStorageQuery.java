/*
 * Lists the songs in one genre by querying MediaStore's genre members table for the genre id held
 * by GenreSongsSource, building a Song from each row and sorting the list with TitleComparator. It
 * backs GenreSongsSource.fromStorage and returns an empty or partial list instead of throwing.
 */
package app.data.repository;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.AppLog;
import app.util.sort.TitleComparator;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class GenreSongsStorageQuery implements Callable<List<Song>> {
    final GenreSongsSource repository;

    GenreSongsStorageQuery(GenreSongsSource repository) {
        this.repository = repository;
    }

    @Override
    public List<Song> call() {
        List<Song> resultList = new ArrayList();
        Cursor cursor = null;

        try {
            final ContentResolver resolver = repository.context.getContentResolver();
            // Parsing sits inside the try, so a null or non-numeric genreId ends in the catch
            // below with an empty list.
            final Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(this.repository.genreId));
            // Columns are named by raw strings, and the same strings are read back with
            // getColumnIndex in the loop, so a name changed here must change there too.
            final String[] projection = new String[] {
            "audio_id", "artist_id", "album_id", "duration", "title", "artist", "album", "_data"
            };
            cursor = resolver.query(membersUri, projection, null, null, null);
            if (cursor == null) {
                // The NullPointerException is only attached to the log entry; it is never thrown,
                // and an empty list is returned.
                AppLog.debugWithError("QuerySongsByGenres", "call: Cursor is null", new NullPointerException());
            } else if (!cursor.moveToFirst()) {
                AppLog.debug("QuerySongsByGenres", "call: No song by genres id: " + this.repository.genreId);
            } else {
                do {
                    Song song = new Song();
                    String songId = cursor.getString(cursor.getColumnIndex("audio_id"));
                    String artistId = cursor.getString(cursor.getColumnIndex("artist_id"));
                    String albumId = cursor.getString(cursor.getColumnIndex("album_id"));
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String data = cursor.getString(cursor.getColumnIndex("_data"));

                    song.setId(songId);
                    song.setArtistId(artistId);
                    song.setAlbumId(albumId);
                    song.setDuration(duration);
                    song.setArtist(artist);
                    song.setAlbum(album);
                    song.setTitle(title);
                    song.setPath(data);

                    // Every row becomes a Song with no null check on any column, whereas the album
                    // query skips rows without a name.
                    resultList.add(song);
                } while (cursor.moveToNext());

                Collections.sort(resultList, new TitleComparator());
            }
        } catch (Exception ex) {
            // A failure mid-loop keeps the songs added so far, unsorted.
            AppLog.infoWithError("QuerySongsByGenres", "call:", ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return resultList;
    }
}
