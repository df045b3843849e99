package app.data.repository;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.AppLog;

import rx.Observable;
import rx.Subscriber;

/**
 * Adding songs to an existing playlist
 */
class PlaylistAddSongsAction implements Observable.OnSubscribe<Integer> {
    final PlaylistAddSource repository;

    PlaylistAddSongsAction(PlaylistAddSource repository) {
        this.repository = repository;
    }

    // inserts each song after the playlist's current members and emits its index
    @Override
    public void call(Subscriber<? super Integer> subscriber) {

        final ContentResolver resolver = repository.context.getContentResolver();
        // count(*) returns a single row holding the current member count, which becomes the first
        // new play_order.
        String[] projection = new String[]{"count(*)"};
        // parseLong is outside any try, so a bad playlistId throws to the caller.
        final Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(this.repository.playlistId));

        AppLog.info("QueryAddSongToPlaylist", "call: uri: " + membersUri.toString());
        Cursor cursor = resolver.query(membersUri, projection, null, null, null);
        if (null == cursor) {
            // Nothing will be added into the playlist
            AppLog.debug("QueryAddSongToPlaylist", "call: cursor is null");

            // With no cursor, nothing is inserted and a single 0 is emitted.
            subscriber.onNext(0);
            subscriber.onCompleted();
        } else {

            cursor.moveToFirst();// move to the single result row
            int base = cursor.getInt(0);// number of songs already in the playlist
            cursor.close();

            for (int i = 0, len = this.repository.songIds.length; i < len; ++i) {
                final ContentValues values = new ContentValues();//key-value depository
                // Example: a playlist of 3 songs given two new ids gets play_order 3 and 4.
                values.put("play_order", base + i);
                values.put("audio_id", this.repository.songIds[i]);
                resolver.insert(membersUri, values);

                // The value emitted is the count of songs added so far, not the play_order: with
                // two ids, 1 then 2.
                subscriber.onNext(i + 1);// count of songs added
            }

            subscriber.onCompleted();// emit onCompleted() event
        }
    }
}
