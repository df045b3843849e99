/*
 * Reads every MediaStore audio row flagged as music and builds a Song per row with a non-null
 * title. Each Song carries ids, duration, artist, album, title and file path, and the list is
 * returned sorted by title. SongSource runs this through Observable.fromCallable and flattens it.
 * A null cursor or no matching rows gives an empty list. Exceptions are logged, and the partial
 * list is returned.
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

class SongQueryTask implements Callable<List<Song>> {
    final SongSource owner;

    SongQueryTask(SongSource songSource) {
        this.owner = songSource;
    }

    @Override
    public List<Song> call() {
        List list = new ArrayList();
        Cursor c = null;
        try {
            // The selection is_music=1 keeps only rows the MediaStore marks as music, so other
            // audio entries are excluded.
            c = this.owner.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "artist_id", "album_id", "duration", "title", "artist", "album", "_data"}, "is_music=1", null, null);
            if (c == null) {
                AppLog.debug("QueryAllSong", "call: Cursor is null");
            } else if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex("_id"));
                    String artistId = c.getString(c.getColumnIndex("artist_id"));
                    String albumId = c.getString(c.getColumnIndex("album_id"));
                    // Duration is read as a string and passed through unparsed, so its format is
                    // whatever the cursor returns for that column.
                    String duration = c.getString(c.getColumnIndex("duration"));
                    String artist = c.getString(c.getColumnIndex("artist"));
                    String album = c.getString(c.getColumnIndex("album"));
                    String title = c.getString(c.getColumnIndex("title"));
                    String path = c.getString(c.getColumnIndex("_data"));
                    // Only the title is checked; a row with a null artist, album or path still
                    // becomes a Song.
                    if (title != null) {
                        Song song = new Song();
                        song.setId(id);
                        song.setArtistId(artistId);
                        song.setAlbumId(albumId);
                        song.setDuration(duration);
                        song.setArtist(artist);
                        song.setAlbum(album);
                        song.setTitle(title);
                        song.setPath(path);
                        list.add(song);
                    }
                } while (c.moveToNext());
                // The sort runs only after the whole cursor is read; an exception during the loop
                // returns the songs added so far, unsorted.
                Collections.sort(list, new TitleComparator());
            } else {
                AppLog.debug("QueryAllSong", "call: No song on the device");
            }
        } catch (Exception e) {
            AppLog.infoWithError("QueryAllSong", "call", e);
        } finally {
            if (c != null) {
                // Closing in finally releases the cursor on every path, including after a caught
                // exception.
                c.close();
            }
        }
        return list;
    }
}
