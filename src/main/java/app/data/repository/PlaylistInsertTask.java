/*
 * Inserts a playlist row with the owner's name into the MediaStore and reads that row back through
 * the URI the insert returns. It turns the row into a Playlist with id, title and path. The result
 * is also written to the owning PlaylistCreator, whose fromCache later caches it. A null insert
 * URI, a null or empty cursor, or a failed read all leave the result null.
 */
package app.data.repository;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.AppLog;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.concurrent.Callable;

class PlaylistInsertTask implements Callable<Playlist> {
    final PlaylistCreator owner;

    PlaylistInsertTask(PlaylistCreator playlistCreator) {
        this.owner = playlistCreator;
    }

    @Override
    public Playlist call() {
        Playlist createdPlaylist = null;
        Cursor c = null;
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put("name", this.owner.playlistName);
        ContentResolver cr = this.owner.context.getContentResolver();
        // The insert sits outside the try block, so an exception here reaches the subscriber as an
        // Observable error instead of being logged.
        Uri playlistUri = cr.insert(uri, cv);
        if (playlistUri != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("queryLocal: uri of playlist was created: ");
            stringBuilder.append(playlistUri.toString());
            AppLog.debug("QueryCreatePlaylist", stringBuilder.toString());
            try {
                // Querying the returned URI fetches just the new row, with its assigned _id and
                // _data path.
                c = cr.query(playlistUri, new String[]{"_id", "name", "_data"}, null, null, null);
                if (c == null) {
                    AppLog.debug("QueryCreatePlaylist", "call: Cursor is null");
                } else if (c.moveToFirst()) {
                    // The loop overwrites createdPlaylist on each row, so if the URI matched
                    // several rows the last one would win.
                    do {
                        String id = c.getString(c.getColumnIndex("_id"));
                        String name = c.getString(c.getColumnIndex("name"));
                        String data = c.getString(c.getColumnIndex("_data"));
                        createdPlaylist = new Playlist();
                        createdPlaylist.setId(id);
                        createdPlaylist.setTitle(name);
                        createdPlaylist.setPath(data);
                    } while (c.moveToNext());
                } else {
                    AppLog.debug("QueryCreatePlaylist", "call(): No playlist on the device");
                }
            } catch (Exception e) {
                AppLog.infoWithError("QueryCreatePlaylist", "call:", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        // The result is stored on the owner even when it is null, so a later fromCache reflects
        // this call's outcome.
        this.owner.createdPlaylist = createdPlaylist;
        return this.owner.createdPlaylist;
    }
}
