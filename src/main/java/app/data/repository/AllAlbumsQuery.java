/*
 * Reads every album row from MediaStore's external albums table and turns it into a list of Album
 * objects sorted with TitleComparator. It runs when the fromCallable built in
 * AlbumSource.fromStorage is subscribed, using that source's context. It never throws: each
 * failure ends in a log entry and whatever list has been built so far.
 */
package app.data.repository;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.AppLog;
import app.util.sort.TitleComparator;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class AllAlbumsQuery implements Callable<List<Album>> {
    final AlbumSource repository;

    AllAlbumsQuery(AlbumSource repository) {
        this.repository = repository;
    }


    @Override
    public List<Album> call() {

        List<Album> resultList = new ArrayList<>();
        Cursor cursor = null;

        try {
            final ContentResolver resolver = repository.context.getContentResolver();
            final Uri albumContentUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            final String[] projection = new String[]{
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ALBUM_ART,
                    MediaStore.Audio.Albums.ARTIST
            };
            // No selection or sort order is passed, so all albums come back; the only ordering is
            // the sort after the loop.
            cursor = resolver.query(albumContentUri, projection, null, null, null);
            if (cursor == null) {
                AppLog.debug("QueryAllAlbum", "call: Cursor is null");
            } else if (!cursor.moveToFirst()) {
                AppLog.debug("QueryAllAlbum", "call: No album on the device");
            } else {
                do {
                    String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                    String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                    String albumArtPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));

                    // Rows without an album name are skipped, so the list can be shorter than the
                    // cursor: five rows with one null name give four albums.
                    if (albumName != null) {
                        Album album = new Album(); album.setId(albumId);
                        album.setTitle(albumName);
                        album.setArtist(artistName);
                        album.setAlbumArt(albumArtPath);
                        resultList.add(album);
                    }
                } while (cursor.moveToNext());

                Collections.sort(resultList, new TitleComparator());
            }
        } catch (Exception ex) {
            // An exception inside the loop returns the albums added so far, unsorted, since the
            // sort is skipped; the cursor is still closed in finally.
            AppLog.infoWithError("QueryAllAlbum", "call:", ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return resultList;
    }
}
