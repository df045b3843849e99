/*
 * Looks up the audio ids of a genre's members in MediaStore, resolves each id against MusicCache
 * and returns the found songs sorted by title. Only cached songs can appear in the result, so the
 * cache has to be filled before this runs for the list to be complete.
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

class GenreSongsQuery implements Callable<List<Song>> {

    final GenreSongsSource source;

    GenreSongsQuery(GenreSongsSource source) {
        this.source = source;
    }

    @Override
    public List<Song> call() {
        List<Song> songList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Long.parseLong throws NumberFormatException for a non-numeric genreId; the catch
            // below logs it, and an empty list is returned.
            cursor = source.context.getContentResolver().query(
                    MediaStore.Audio.Genres.Members.getContentUri(
                            MediaStore.VOLUME_EXTERNAL, Long.parseLong(source.genreId)),
                    new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID},
                    null,
                    null,
                    null);
            if (cursor == null) {
                AppLog.debug("QuerySongsByGenres", "call: Cursor is null");
            } else if (!cursor.moveToFirst()) {
                AppLog.debug("QuerySongsByGenres", "call: No song by genres id: " + source.genreId);
            } else {
                do {
                    // Genre members only carry the audio id; the song itself comes from the cache
                    String songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.AUDIO_ID));
                    Song song = MusicCache.getInstance().getSongs().get(songId);
                    // Ids missing from the cache are skipped without logging, so the result can be
                    // shorter than the cursor's row count.
                    if (song != null)
                        songList.add(song);
                } while (cursor.moveToNext());

                Collections.sort(songList, new TitleComparator());
            }
        } catch (Exception e) {
            AppLog.infoWithError("QuerySongsByGenres", "call:", e);
        } finally {
            // Closed in finally so the cursor is released whether the loop finished or threw.
            if (cursor != null)
                cursor.close();
        }

        return songList;
    }

}
