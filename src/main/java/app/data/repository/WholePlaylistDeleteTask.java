/*
 * Deletes the MediaStore playlist row whose _id equals the playlist's id. It returns true when at
 * least one row was removed and false when none matched.
 */
package app.data.repository;

import android.provider.MediaStore;

import java.util.concurrent.Callable;

class WholePlaylistDeleteTask implements Callable<Boolean> {
    final PlaylistDeleter owner;

    WholePlaylistDeleteTask(PlaylistDeleter playlistDeleter) {
        this.owner = playlistDeleter;
    }

    @Override
    public Boolean call() {
        return this.owner.context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id=?", new String[]{this.owner.playlist.getId()}) > 0;
    }
}
