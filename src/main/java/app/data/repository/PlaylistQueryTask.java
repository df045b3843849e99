/*
 * Reads id, name and file path for every MediaStore playlist row. It builds a Playlist for each
 * row with a non-null name and returns them sorted by title. PlaylistSource runs it via
 * Observable.fromCallable. A null cursor or no rows yields an empty list. Exceptions are logged,
 * and the rows collected so far are returned.
 */
package app.data.repository;

import android.database.Cursor;
import android.provider.MediaStore;

import app.util.AppLog;
import app.util.sort.TitleComparator;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class PlaylistQueryTask implements Callable<List<Playlist>> {
    final PlaylistSource owner;

    PlaylistQueryTask(PlaylistSource playlistSource) {
        this.owner = playlistSource;
    }

    @Override
    public List<Playlist> call() {
        List list = new ArrayList();
        Cursor c = null;
        try {
            // All playlist rows are requested, with no selection and no ordering; sorting is done
            // in memory below.
            c = this.owner.context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id", "name", "_data"}, null, null, null);
            if (c == null) {
                AppLog.debug("QueryAllPlaylist", "call: Cursor is null");
            } else if (c.moveToFirst()) {
                do {
                    String id = c.getString(c.getColumnIndex("_id"));
                    String title = c.getString(c.getColumnIndex("name"));
                    String path = c.getString(c.getColumnIndex("_data"));
                    // Only a null name skips a row; a null _data path is kept on the Playlist
                    // as-is.
                    if (title != null) {
                        Playlist playlist = new Playlist();
                        playlist.setId(id);
                        playlist.setTitle(title);
                        playlist.setPath(path);
                        list.add(playlist);
                    }
                } while (c.moveToNext());
                // This line is reached only after the loop completes, so an exception mid-loop
                // returns an unsorted partial list.
                Collections.sort(list, new TitleComparator());
            } else {
                AppLog.debug("QueryAllPlaylist", "call(): No playlist on the device");
            }
        } catch (Exception e) {
            AppLog.infoWithError("QueryAllPlaylist", "call:", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
