/*
 * Deletes one member row from a MediaStore playlist and reports whether anything was removed,
 * reading both ids from PlaylistDeleteSource; it runs through fromCallable, so it executes only on
 * subscription.
 */
package app.data.repository;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.concurrent.Callable;

class PlaylistDeleteTask implements Callable<Boolean> {

    final PlaylistDeleteSource source;

    PlaylistDeleteTask(PlaylistDeleteSource source) {
        this.source = source;
    }

    @Override
    public Boolean call() {
        ContentResolver resolver = source.context.getContentResolver();

        // A non-numeric playlistId makes Long.parseLong throw; nothing catches it here, so
        // fromCallable delivers it as onError.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                MediaStore.VOLUME_EXTERNAL, Long.parseLong(source.playlistId));
        int numRowsRemoved = resolver.delete(uri, MediaStore.Audio.Playlists.Members._ID + "=?",
                new String[]{source.memberId});
        // True once at least one row matched the member id; an id that matches no row in the
        // playlist gives false.
        return numRowsRemoved > 0;
    }

}
