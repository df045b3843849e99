/*
 * Reads every row of the MediaStore artists table and turns each one that has a name into an
 * Artist. Each Artist gets an id, a title and a summary that states its track count, and the list
 * is returned sorted by title. ArtistSource runs this through Observable.fromCallable and flattens
 * the result. Any exception during the query or the loop is logged, not thrown. Whatever was
 * collected so far is returned, so callers get an empty or partial list instead of an error.
 */
package app.data.repository;

import android.database.Cursor;
import android.provider.MediaStore;

import app.util.AppLog;
import app.util.sort.TitleComparator;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class ArtistQueryTask implements Callable<List<Artist>> {
    final ArtistSource owner;

    ArtistQueryTask(ArtistSource artistSource) {
        this.owner = artistSource;
    }

    @Override
    public List<Artist> call() {
        List list = new ArrayList();
        Cursor c = null;
        try {
            // With no selection and no sort order, every artist row is returned, and ordering
            // happens in memory after the loop.
            c = this.owner.context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{"_id", "artist", "number_of_tracks"}, null, null, null);
            if (c == null) {
                AppLog.debug("QueryAllArtist", "call: Cursor is null");
            } else if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex("_id"));
                    String songCount = c.getString(c.getColumnIndex("number_of_tracks"));
                    String title = c.getString(c.getColumnIndex("artist"));
                    // Only a null artist name causes a skip; a null id or track count still
                    // produces an Artist.
                    if (title != null) {
                        Artist artist = new Artist();
                        artist.setId(id);
                        artist.setTitle(title);
                        // The summary is the raw count string, a space, then the localized songs
                        // string, e.g. "12" followed by that label; a null count appends the text
                        // "null".
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(songCount);
                        stringBuilder.append(" ");
                        stringBuilder.append(this.owner.context.getString(R.string.songs));
                        artist.setSummary(stringBuilder.toString());
                        list.add(artist);
                    }
                } while (c.moveToNext());
                // The sort runs only when the loop finishes; an exception mid-loop returns the
                // rows gathered so far, unsorted.
                Collections.sort(list, new TitleComparator());
            } else {
                AppLog.debug("QueryAllArtist", "call: No artist on the device");
            }
        } catch (Exception e) {
            AppLog.infoWithError("QueryAllArtist", "call:", e);
        } finally {
            // The cursor is closed in finally, so it is released on success, on an empty result
            // and after an exception alike.
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
