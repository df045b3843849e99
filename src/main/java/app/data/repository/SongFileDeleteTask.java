/*
 * Removes a song from storage: first the MediaStore audio row whose _data equals the song's path,
 * then the file at that path. The returned Boolean reflects only whether File.delete succeeded;
 * the row count from the resolver is ignored.
 */
package app.data.repository;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.Callable;

class SongFileDeleteTask implements Callable<Boolean> {
    final SongDeleter owner;

    SongFileDeleteTask(SongDeleter songDeleter) {
        this.owner = songDeleter;
    }

    @Override
    public Boolean call() {
        ContentResolver resolver = this.owner.context.getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{this.owner.song.getPath()});
        return Boolean.valueOf(new File(this.owner.song.getPath()).delete());
    }
}
