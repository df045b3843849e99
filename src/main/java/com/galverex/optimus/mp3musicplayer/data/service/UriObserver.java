package com.galverex.optimus.mp3musicplayer.data.service;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.util.AppLog;

/**
 * Watches a Uri by holding an open cursor and registering a ContentObserver on it. The cursor
 * stays open until unregister.
 */
public class UriObserver {

    private final ContentObserver observer;
    private final Cursor cursor;
    private boolean runState;

    /**
     * Creates UriObserver
     * @param cursor a Cursor listen for change of content from Uri
     * @param callback a callback invoked when the content is changed
     */
    public UriObserver(Cursor cursor, ChangeCallback callback) {
        this.runState = true;
        this.cursor = cursor;
        this.observer = new UriChangeObserver(callback);
        this.cursor.registerContentObserver(this.observer);
    }

    /**
     * Creates UriObserver instance
     * @param cr a ContentResolver object used to query the Uri
     * @param uri a valid Uri to be observed for change
     * @param callback a callback invoked when the content is changed
     * @return UriObserver instance on success or null otherwise
     */
    public static UriObserver getInstance(ContentResolver cr, Uri uri, UriObserver.ChangeCallback callback) {
        // Returns null when the query throws, gives a null cursor or has no rows. A cursor with no
        // rows is closed here, so an empty Uri cannot be observed this way.
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[]{"*"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return new UriObserver(cursor, callback);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            AppLog.infoWithError("UriObserver", "getInstance: ", e);
        }
        return null;
    }

    /**
     * Unregisters and close underlying cursor
     */
    public void unregister() {
        // The observer is removed before the cursor is closed. runState then stops any late change
        // from reaching the callback.
        this.cursor.unregisterContentObserver(this.observer);
        this.cursor.close();
        this.runState = false;
    }

    /**
     * UriChangeObserver
     */
    private class UriChangeObserver extends ContentObserver {

        private final UriObserver.ChangeCallback callback;

        public UriChangeObserver(UriObserver.ChangeCallback callback) {
            // new Handler() binds to the calling thread's Looper. Construct this on a thread that
            // has one; onChange runs there.
            super(new Handler());
            this.callback = callback;
        }

        @Override
        public void onChange(boolean selfChange) {
            // A change delivered after unregister is dropped here.
            if (UriObserver.this.runState) {
                this.callback.onChanged();
            }
        }

    }

    /**
     * Interface definition of a callback to be invoked when the Uri content
     * is changed.
     */
    public interface ChangeCallback {

        /**
         * Called when the Uri is changed.
         */
        void onChanged();

    }

}
