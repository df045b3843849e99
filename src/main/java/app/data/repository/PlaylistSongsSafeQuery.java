/*
 * Builds a playlist's songs straight from MediaStore's playlist members table, which carries each
 * track's own columns, so unlike PlaylistSongsQuery it does not need a filled MusicCache. Each row
 * yields a new Song holding both its member id and its audio id, and the list is sorted with
 * TitleComparator. It backs PlaylistSongsSource.fromStorage; RepositoryManager.read then puts each
 * song into MusicCache keyed by audio id.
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

class PlaylistSongsSafeQuery implements Callable<List<Song>> {
    final PlaylistSongsSource repository;

    PlaylistSongsSafeQuery(PlaylistSongsSource repository) {
        this.repository = repository;
    }

    @Override
    public List<Song> call() {
        List<Song> resultList = new ArrayList();
        Cursor cursor = null;

        try {
            final ContentResolver resolver = repository.context.getContentResolver();
            // The members URI is scoped to this one playlist id on the external volume.
            final Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(this.repository.playlistId));
            // Both ids are projected: _ID identifies the row within this playlist, and AUDIO_ID
            // the track, which can appear in several rows.
            final String[] projection = new String[] {
                    MediaStore.Audio.Playlists.Members._ID,
                    MediaStore.Audio.Playlists.Members.AUDIO_ID,
                    MediaStore.Audio.Playlists.Members.ARTIST_ID,
                    MediaStore.Audio.Playlists.Members.ALBUM_ID,
                    MediaStore.Audio.Playlists.Members.DURATION,
                    MediaStore.Audio.Playlists.Members.TITLE,
                    MediaStore.Audio.Playlists.Members.ARTIST,
                    MediaStore.Audio.Playlists.Members.ALBUM,
                    MediaStore.Audio.Playlists.Members.DATA
            };
            cursor = resolver.query(membersUri, projection, null, null, null);
            if (cursor == null) {
                // The NullPointerException only gives the log entry a stack trace; nothing is
                // thrown, and an empty list is returned.
                AppLog.debugWithError("QuerySongsByPlaylist", "call: Cursor is null", new NullPointerException());
            } else if (!cursor.moveToFirst()) {
                AppLog.debug("QuerySongsByPlaylist", "call: No song by playlist id: " + this.repository.playlistId);
            } else {
                do {
                    Song song = new Song();
                    String memberId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members._ID));
                    String songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                    String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST_ID));
                    String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));

                    song.setPlaylistMemberId(memberId);//member id
                    song.setId(songId);//audio id
                    song.setArtistId(artistId);//artist id
                    song.setAlbumId(albumId);//album id
                    song.setDuration(duration);
                    song.setArtist(artist);
                    song.setAlbum(album);
                    song.setTitle(title);
                    song.setPath(data);

                    // Rows are not filtered, so a track listed twice gives two songs; when read
                    // caches them by audio id, the later one replaces the earlier in the song map.
                    resultList.add(song);
                } while (cursor.moveToNext());

                // The sort with TitleComparator replaces the order the cursor returned.
                Collections.sort(resultList, new TitleComparator());
            }
        } catch (Exception ex) {
            // A non-numeric playlistId lands here, as does any failure mid-loop; the songs added
            // so far are returned unsorted, since the sort is skipped.
            AppLog.infoWithError("QuerySongsByPlaylist", "call:", ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return resultList;
    }
}
