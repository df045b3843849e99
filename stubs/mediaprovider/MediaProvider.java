// Stand-in for Android's media provider (authority "media"), which Robolectric does not have. It
// serves, from an in-memory SQLite database, only the MediaStore.Audio URIs, columns, selections
// and writes the app uses, and is filled from a song listing by load(File).
package mediaprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class MediaProvider extends ContentProvider {

    private static final int AUDIO = 1;
    private static final int ALBUMS = 2;
    private static final int ARTISTS = 3;
    private static final int GENRES = 4;
    private static final int GENRE_MEMBERS = 5;
    private static final int PLAYLISTS = 6;
    private static final int PLAYLIST = 7;
    private static final int PLAYLIST_MEMBERS = 8;

    /**
     * Item URIs such as audio/media/# match nothing here and throw, unlike the platform provider,
     * which serves single rows by id.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Any volume name, so that a path's volume (e.g. external_primary) is served too.
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLIST);
        MATCHER.addURI("media", "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    // Albums, artists and genres are derived from the music rows, so one goes with its last song.
    private static final String ALBUMS_VIEW = "(SELECT album_id AS _id, album, MIN(artist) AS artist,"
            + " NULL AS album_art FROM audio WHERE is_music=1 GROUP BY album_id)";
    private static final String ARTISTS_VIEW = "(SELECT artist_id AS _id, artist,"
            + " COUNT(*) AS number_of_tracks FROM audio WHERE is_music=1 GROUP BY artist_id)";
    private static final String GENRES_VIEW = "(SELECT _id, name FROM names"
            + " WHERE _id IN (SELECT genre_id FROM audio))";
    private static final String GENRE_MEMBERS_VIEW = "(SELECT _id AS audio_id, artist_id, album_id,"
            + " duration, title, artist, album, _data, genre_id FROM audio)";
    private static final String PLAYLIST_MEMBERS_VIEW = "(SELECT m._id AS _id, m.audio_id AS audio_id,"
            + " m.playlist_id AS playlist_id, m.play_order AS play_order, a.artist_id AS artist_id,"
            + " a.album_id AS album_id, a.duration AS duration, a.title AS title, a.artist AS artist,"
            + " a.album AS album, a._data AS _data"
            + " FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // SQLiteDatabase serializes access itself, so io threads and the main thread may share it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _data TEXT NOT NULL UNIQUE, title TEXT, artist_id INTEGER NOT NULL, artist TEXT,"
                + " album_id INTEGER NOT NULL, album TEXT, genre_id INTEGER, duration INTEGER,"
                + " is_music INTEGER NOT NULL DEFAULT 1, is_ringtone INTEGER NOT NULL DEFAULT 0,"
                + " is_notification INTEGER NOT NULL DEFAULT 0, is_alarm INTEGER NOT NULL DEFAULT 0)");
        // Ids of artist, album and genre names, one per distinct (kind, name).
        db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY, kind TEXT NOT NULL,"
                + " name TEXT NOT NULL, UNIQUE (kind, name))");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT)");
        db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " playlist_id INTEGER NOT NULL, audio_id INTEGER NOT NULL, play_order INTEGER NOT NULL)");
        // The platform's cascades: a gone song or playlist takes its member rows along.
        db.execSQL("CREATE TRIGGER audio_cleanup AFTER DELETE ON audio BEGIN"
                + " DELETE FROM audio_playlists_map WHERE audio_id = old._id; END");
        db.execSQL("CREATE TRIGGER playlists_cleanup AFTER DELETE ON playlists BEGIN"
                + " DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END");
        return true;
    }

    /**
     * Adds the songs of a listing: UTF-8 text, one song a line with the tab-separated fields path,
     * title, artist, album, genre, duration (ms). Lines starting with # and blank lines are
     * skipped; an empty genre means none. A relative path resolves against the listing's folder.
     */
    public void load(File listing) throws IOException {
        File folder = listing.getAbsoluteFile().getParentFile();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(listing), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                File file = new File(fields[0]);
                if (!file.isAbsolute()) {
                    file = new File(folder, fields[0]);
                }
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("title", fields[1]);
                values.put("artist", fields[2]);
                values.put("album", fields[3]);
                if (!fields[4].isEmpty()) {
                    values.put("genre", fields[4]);
                }
                values.put("duration", Long.parseLong(fields[5].trim()));
                insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String from;
        String scope = null;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                from = "audio";
                break;
            case ALBUMS:
                from = ALBUMS_VIEW;
                break;
            case ARTISTS:
                from = ARTISTS_VIEW;
                break;
            case GENRES:
                from = GENRES_VIEW;
                break;
            case GENRE_MEMBERS:
                from = GENRE_MEMBERS_VIEW;
                scope = "genre_id";
                break;
            case PLAYLISTS:
                from = "playlists";
                break;
            case PLAYLIST:
                from = "playlists";
                scope = "_id";
                break;
            case PLAYLIST_MEMBERS:
                from = PLAYLIST_MEMBERS_VIEW;
                scope = "playlist_id";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = db.query(from, projection, where(scope, selection),
                args(uri, scope, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        switch (MATCHER.match(uri)) {
            case AUDIO: {
                ContentValues row = keep(values, "_data", "title", "artist", "album", "duration",
                        "is_music", "is_ringtone", "is_notification", "is_alarm");
                String artist = values.getAsString("artist");
                String album = values.getAsString("album");
                String genre = values.getAsString("genre");
                if (artist == null) {
                    artist = MediaStore.UNKNOWN_STRING;
                    row.put("artist", artist);
                }
                if (album == null) {
                    album = MediaStore.UNKNOWN_STRING;
                    row.put("album", album);
                }
                row.put("artist_id", nameId("artist", artist));
                row.put("album_id", nameId("album", album));
                if (genre != null) {
                    row.put("genre_id", nameId("genre", genre));
                }
                long id = db.insert("audio", null, row);
                result = id < 0 ? null : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                break;
            }
            case PLAYLISTS: {
                long id = db.insert("playlists", null, keep(values, "name", "_data"));
                result = id < 0 ? null : ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);
                break;
            }
            case PLAYLIST_MEMBERS: {
                ContentValues row = keep(values, "audio_id", "play_order");
                row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                long id = db.insert("audio_playlists_map", null, row);
                result = id < 0 ? null : ContentUris.withAppendedId(uri, id);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (result != null) {
            getContext().getContentResolver().notifyChange(result, null);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only playlists can be updated in this stub; the platform provider also updates audio
        // rows, such as their ringtone and notification flags.
        if (MATCHER.match(uri) != PLAYLISTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        int count = db.update("playlists", keep(values, "name", "_data"), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        String scope = null;
        switch (MATCHER.match(uri)) {
            case AUDIO:
                table = "audio";
                break;
            case PLAYLISTS:
                table = "playlists";
                break;
            case PLAYLIST_MEMBERS:
                table = "audio_playlists_map";
                scope = "playlist_id";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        int count = db.delete(table, where(scope, selection), args(uri, scope, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, whereas the platform provider gives MIME types such as
        // MediaStore.Audio.Media.CONTENT_TYPE for its URIs.
        return null;
    }

    /** The id of a name of the given kind, added when new. */
    private long nameId(String kind, String name) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("name", name);
        db.insertWithOnConflict("names", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return DatabaseUtils.longForQuery(db, "SELECT _id FROM names WHERE kind=? AND name=?",
                new String[]{kind, name});
    }

    /** Only the given columns of values; the others are ignored. */
    private static ContentValues keep(ContentValues values, String... columns) {
        ContentValues kept = new ContentValues();
        for (String column : columns) {
            if (values.containsKey(column)) {
                kept.putObject(column, values.get(column));
            }
        }
        return kept;
    }

    /** The selection, limited to the parent row the URI names when scope is set. */
    private static String where(String scope, String selection) {
        if (scope == null) {
            return selection;
        }
        return selection == null ? scope + "=?" : scope + "=? AND (" + selection + ")";
    }

    /** The selection args, led by the id in the URI (its fourth segment) when scope is set. */
    private static String[] args(Uri uri, String scope, String[] selectionArgs) {
        if (scope == null) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[1 + extra];
        all[0] = uri.getPathSegments().get(3);
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, extra);
        }
        return all;
    }
}
