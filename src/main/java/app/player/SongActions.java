package app.player;

import app.data.repository.MusicSource;
import app.data.repository.RepositoryManager;
import app.util.AppLog;

import c.c.o;
import c.g_2;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.Collections;
import java.util.List;

public class SongActions {
    public interface SongCallback {
        void onSongReady(Song song);
    }

    public interface PlaylistIdsCallback {
        void onIdsReady(List<String> ids);
    }

    /**
     * The loaded song list is reversed before the songs reach the callback. The returned handle is
     * not stored here, so the caller keeps it.
     */
    public static g_2 addToNext2(MusicSource source, SongCallback callback) {
        AppLog.info("CommonPresenter", "addToNext() called with: querySongBy = [" + source + "]");
        return RepositoryManager.getInstance()
                .read2(source)
                .a(Song.class)
                .e()
                .a((c.c.b_2<List>) Collections::reverse)
                .b((o) (o<List, c.b_2>) c.b_2::a)
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .a(new AddToNextObserver(callback));
    }

    /**
     * Each loaded song reaches the callback in source order. The caller keeps the returned handle.
     */
    public static g_2 addToQueue2(MusicSource source, SongCallback callback) {
        AppLog.info("CommonPresenter", "addToQueue() called with: querySongBy = [" + source + "]");
        return RepositoryManager.getInstance()
                .read2(source)
                .a(Song.class)
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .a(new AddToQueueObserver(callback));
    }

    public static g_2 addToPlaylist2(MusicSource source, PlaylistIdsCallback callback) {
        AppLog.info("CommonPresenter", "addToPlaylist() called with: querySongBy = [" + source + "]");
        // Each song is mapped to its id, so the callback receives a list of ids.
        return RepositoryManager.getInstance()
                .read2(source)
                .a(Song.class)
                .b(song -> c.b_2.a(song.getId()))
                .e()
                .b(c.g.a_2.b())
                .a(c.a.b.a_2.a())
                .a(new AddToPlaylistObserver(callback));
    }
}
