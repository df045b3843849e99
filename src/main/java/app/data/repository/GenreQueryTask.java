/*
 * Reads the id and name of every MediaStore genre row. It builds a Genres object for each row
 * whose name is not null and returns them sorted by title. GenreSource wraps this in
 * Observable.fromCallable and flattens the list. A null cursor or no rows gives an empty list. An
 * exception is logged and returns whatever was added before it.
 */
package app.data.repository;

import android.database.Cursor;
import android.provider.MediaStore;

import app.util.AppLog;
import app.util.sort.TitleComparator;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.data.object.Music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class GenreQueryTask implements Callable<List<Genres>> {
    final GenreSource owner;

    GenreQueryTask(GenreSource genreSource) {
        this.owner = genreSource;
    }

    @Override
    public List<Genres> call() {
        List list = new ArrayList();
        Cursor c = null;
        try {
            // There is no filter and no sort order in the query; all genre rows come back, and
            // sorting happens later in memory.
            c = this.owner.context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
            if (c == null) {
                AppLog.debug("QueryAllGenres", "call: Cursor is null");
            } else if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex("_id"));
                    String title = c.getString(c.getColumnIndex("name"));
                    if (title != null) {
                        // The variable is typed as Music, but the object is a Genres, so it can be
                        // added to the list of Genres.
                        Music genres = new Genres();
                        genres.setId(id);
                        genres.setTitle(title);
                        list.add(genres);
                    }
                } while (c.moveToNext());
                // This sort is skipped when an exception leaves the loop early, so a partial
                // result is unsorted.
                Collections.sort(list, new TitleComparator());
            } else {
                AppLog.debug("QueryAllGenres", "call: No song on the device");
            }
        } catch (Exception e) {
            AppLog.infoWithError("QueryAllGenres", "call", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
