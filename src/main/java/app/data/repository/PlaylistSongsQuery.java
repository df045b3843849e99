/*
 * Rebuilds a playlist's songs from MusicCache. It reads only member and audio ids from
 * MediaStore's playlist members table, looks up each audio id in the cached song map, and returns
 * per-row copies sorted with TitleComparator. It backs PlaylistSongsSource.fromCache, so its
 * result is only as full as the song cache.
 */
package app.data.repository;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import app.util.AppLog;
import app.util.sort.TitleComparator;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class PlaylistSongsQuery implements Callable<List<Song>> {
    final PlaylistSongsSource repository;

    PlaylistSongsQuery(PlaylistSongsSource repository) {
        this.repository = repository;
    }

    @Override
    public List<Song> call() {
        List<Song> resultList = new ArrayList();
        Cursor cursor = null;

        try {
            final ContentResolver resolver = repository.context.getContentResolver();
            final Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(this.repository.playlistId));
            final String[] projection = new String[] {
            MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.AUDIO_ID
            };
            cursor = resolver.query(membersUri, projection, null, null, null);
            if (cursor == null) {
                AppLog.debug("QuerySongsByPlaylist", "call: Cursor is null");
            } else if (!cursor.moveToFirst()) {
                AppLog.debug("QuerySongsByPlaylist", "call: No song by genres id: " + this.repository.playlistId);
            } else {
                do {

                    String songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                    String memberId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members._ID));

                    // A member whose song is not cached is skipped: members for audio ids 5 and 9
                    // with only 5 cached give one song.
                    Song song = MusicCache.getInstance().getSongs().get(songId);

                    if (null != song) {
                        // The member id goes on a copy, so the shared cached Song keeps none and
                        // each row of each playlist carries its own.
                        Parcel parcel = Parcel.obtain();
                        song.writeToParcel(parcel, 0);
                        // Reading starts from position 0, where the write began; without this
                        // reset createFromParcel would start after the written data.
                        parcel.setDataPosition(0);
                        song = Song.CREATOR.createFromParcel(parcel);
                        // Returns the parcel to the platform pool; the copied song no longer needs
                        // it.
                        parcel.recycle();
                        song.setPlaylistMemberId(memberId);
                        resultList.add(song);
                    }
                } while (cursor.moveToNext());

                // The sort with TitleComparator replaces the order the cursor returned.
                Collections.sort(resultList, new TitleComparator());
            }
        } catch (Exception ex) {
            // Failures, including a non-numeric playlistId, are logged, and the list built so far
            // is returned.
            AppLog.infoWithError("QuerySongsByPlaylist", "call:", ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return resultList;
    }
}
