/*
 * Writes a new playlist name into MediaStore's playlists table for the row whose _id matches the
 * playlist, then sets that name as the title of the in-memory object.
 */
package app.data.repository;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.concurrent.Callable;

class PlaylistRenameTask implements Callable<Playlist> {
    final PlaylistRenameSource repository;

    PlaylistRenameTask(PlaylistRenameSource repository) {
        this.repository = repository;
    }

    @Override
    public Playlist call() {
        ContentResolver resolver = repository.context.getContentResolver();
        final ContentValues values = new ContentValues();
        String[] args = {repository.playlist.getId()};
        values.put("name", repository.playlistName);//put new name to db
        resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, "_id=?", args);
        // The title is set on the very object given to the source, and that object is returned, so
        // any holder of it, MusicCache included, sees the new title.
        repository.playlist.setTitle(repository.playlistName);//update name on the playlist object

        return repository.playlist;
    }
}
