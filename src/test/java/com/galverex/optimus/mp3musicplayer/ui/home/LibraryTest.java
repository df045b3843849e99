/*
 * Robolectric tests that drive HomeActivity's six tabs and the SongListActivity lists against the
 * sample library in the media store, checking what the rows show and what the provider holds
 * afterwards. Going by tabsListTheLibrary, the tabs are songs, albums, artists, genres, playlists
 * and folders, at positions 0 to 5. Every activity starts through start, which records its
 * controller so that tearDown can take it down. The helpers poll with Host.until until list rows,
 * read as "primary|secondary", or provider playlists, read as "name: titles", match what is
 * expected. On a timeout they fail with an assertEquals that shows both lists.
 */
package com.galverex.optimus.mp3musicplayer.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.song_list.SongListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.repository.RepositoryManager;
import app.data.repository.SongDeleter;
import app.data.repository.SongSource;
import app.util.sort.TitleComparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The library screens on the sample library, driven through HomeActivity and SongListActivity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Controllers built by start, in start order. A test that closes a screen early removes that
     * controller first, so that tearDown does not destroy it a second time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The application's resolver. It seeds the media store before activities start and reads the
     * provider back afterwards.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity or resolver use, so the four sample songs the assertions expect
        // are already in place.
        Host.setUp();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Takes each activity down through pause and stop before destroy, so its teardown
            // callbacks run in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsListTheLibrary() {
        // Inserted before the activity starts, so the playlists tab's first load already contains
        // it.
        playlist("Mix");
        HomeActivity home = start(HomeActivity.class, null);
        shows(tab(home, 0), "A Four|Sine Ensemble", "C Five|Sine Ensemble", "E Five|Square Root", "G Five|Square Root");
        shows(tab(home, 1), "First Tones|Sine Ensemble", "Second Tones|Square Root");
        // Each artist holds two of the four sample songs, and the secondary text gives that count.
        shows(tab(home, 2), "Sine Ensemble|2 songs", "Square Root|2 songs");
        shows(tab(home, 3), "Ambient", "Electronic");
        shows(tab(home, 4), "Mix");
        shows(tab(home, 5), "Music");
    }

    @Test
    public void playlistsCreateAddRenameRemoveAndDelete() {
        HomeActivity home = start(HomeActivity.class, null);
        RecyclerView songs = tab(home, 0);
        shows(songs, "A Four|Sine Ensemble", "C Five|Sine Ensemble", "E Five|Square Root", "G Five|Square Root");

        // A new playlist from a song's "add to playlist" item.
        pick(songs.getChildAt(0), R.id.add_to_playlist);
        // With null, any showing alert counts. The positive button of the chooser opens the name
        // dialog for a new playlist.
        AlertDialog choose = dialog(null);
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passing the chooser makes dialog wait until a different alert has replaced it.
        AlertDialog name = dialog(choose);
        ((EditText) name.findViewById(R.id.editText)).setText("Mix");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        provides("Mix: A Four");

        // Another song into the existing playlist.
        pick(songs.getChildAt(2), R.id.add_to_playlist);
        // Each dialog call is given the last alert seen, so a stale alert is not returned again.
        choose = dialog(name);
        // Item 0 of the chooser's list is the existing Mix. The song joins after A Four in play
        // order, so the provider reads "Mix: A Four E Five".
        choose.getListView().performItemClick(null, 0, 0);
        provides("Mix: A Four E Five");

        RecyclerView playlists = tab(home, 4);
        shows(playlists, "Mix");
        // The rename is checked in two places: the row text and the provider row, where the
        // members must survive.
        pick(playlists.getChildAt(0), R.id.rename);
        name = dialog(choose);
        ((EditText) name.findViewById(R.id.editText)).setText("Road");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shows(playlists, "Road");
        provides("Road: A Four E Five");

        // Removing a song on the playlist's own list.
        playlists.getChildAt(0).performClick();
        // The intent the shadow recorded for the row click is replayed through start, so the
        // playlist screen is tracked for teardown.
        SongListActivity road = start(SongListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView members = songList(road);
        shows(members, "A Four|Sine Ensemble", "E Five|Square Root");
        pick(members.getChildAt(0), R.id.remove_from_playlist);
        AlertDialog remove = dialog(name);
        remove.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        provides("Road: E Five");
        shows(members, "E Five|Square Root");

        // The home screen's playlists row is still live while the playlist's own screen is open.
        // Deleting the playlist empties both the provider and the list.
        pick(playlists.getChildAt(0), R.id.delete_playlist);
        dialog(remove).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        provides();
        shows(playlists);
        assertEquals("Road deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playlistDeletedAsTheScreenCloses() throws Exception {
        playlist("Mix");
        RecyclerView playlists = tab(start(HomeActivity.class, null), 4);
        shows(playlists, "Mix");
        pick(playlists.getChildAt(0), R.id.delete_playlist);
        dialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls the provider with Thread.sleep on the test thread, which runs no main-looper work.
        // The deletion's result therefore stays pending while the screen is destroyed.
        while (!playlists().isEmpty()) {
            Thread.sleep(10);
        }
        // The screen closes before the result reaches it, which must not bring the app down.
        started.remove(0).pause().stop().destroy();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler crash = main.getUncaughtExceptionHandler();
        List<Throwable> thrown = new ArrayList<>();
        // Throwables sent to the main thread's uncaught handler while the looper idles are
        // collected instead of ending the run. The original handler is put back before the
        // assertion, so a failure cannot leave it installed.
        main.setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        ShadowLooper.idleMainLooper();
        main.setUncaughtExceptionHandler(crash);
        assertEquals(List.of(), thrown);
    }

    @Test
    public void rowsOpenTheirSongs() {
        // The playlist id is the last path segment of the inserted uri, and it builds the members
        // uri. G Five goes in at play_order 0.
        Uri mix = playlist("Mix");
        ContentValues member = new ContentValues();
        member.put("audio_id", songId("G Five"));
        member.put("play_order", 0);
        resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(mix.getLastPathSegment())), member);
        HomeActivity home = start(HomeActivity.class, null);
        shows(tab(home, 0), "A Four|Sine Ensemble", "C Five|Sine Ensemble", "E Five|Square Root", "G Five|Square Root");

        // The album goes last: its scene transition leaves the home screen hidden under Robolectric.
        String[][] cases = {
                {"2", "Square Root|2 songs", "E Five|Square Root", "G Five|Square Root"},
                {"3", "Ambient", "A Four|Sine Ensemble", "C Five|Sine Ensemble"},
                {"4", "Mix", "G Five|Square Root"},
                {"1", "First Tones|Sine Ensemble", "A Four|Sine Ensemble", "C Five|Sine Ensemble"}};
        // Each case holds a tab index, the row text to click, and then the rows the opened list
        // must show. For example, {"4", "Mix", "G Five|Square Root"} clicks Mix on tab 4 and
        // expects only G Five.
        for (String[] c : cases) {
            RecyclerView list = tab(home, Integer.parseInt(c[0]));
            row(list, c[1]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(SongListActivity.class.getName(), intent.getComponent().getClassName());
            shows(songList(start(SongListActivity.class, intent)), Arrays.copyOfRange(c, 2, c.length));
        }
    }

    @Test
    public void foldersBrowseIntoMusicAndPlay() {
        ContentValues values = new ContentValues();
        // A fifth song under the subfolder Old, added to the media store only.
        values.put("_data", new File(Host.music, "Old/tone-b4.wav").getPath());
        values.put("title", "B Four");
        values.put("artist", "Sine Ensemble");
        values.put("album", "First Tones");
        values.put("duration", 1000);
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        HomeActivity home = start(HomeActivity.class, null);
        // Waits until the songs tab shows all five rows, so the folder tree is built after the
        // insert has been seen.
        Host.until(() -> texts(tab(home, 0)).size() == 5);

        RecyclerView folders = tab(home, 5);
        shows(folders, "Music");
        // The back button sits in the tab's view beside the list, and the path label is inside the
        // button.
        View back = ((View) folders.getParent()).findViewById(R.id.back_button);
        TextView path = back.findViewById(R.id.text_path);
        folders.getChildAt(0).performClick();
        // The subfolder comes first, then the files by name without extension. B Four is not
        // listed here because it lives in Old.
        shows(folders, "Old", "tone-a4", "tone-c5", "tone-e5", "tone-g5");
        assertEquals("\u2026/Music", path.getText().toString());
        // The folder row comes first, so the song's index among the songs is one less than its row.
        folders.getChildAt(2).performClick();
        Host.until(() -> Host.service.isPlaying() && "C Five".equals(Host.service.getCurrentSong().getTitle()));
        assertEquals(Arrays.asList("A Four", "C Five", "E Five", "G Five"), titles(Host.service.getSongList()));

        // Back goes up to the root, and stays there.
        back.performClick();
        // The second click is made at the root and must leave the tree there.
        back.performClick();
        shows(folders, "Music");
        assertEquals("\u2026", path.getText().toString());

        // The tab's view is dropped and made again, and still shows the folder it left.
        folders.getChildAt(0).performClick();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Selecting tab 2 lets the pager drop the folders view, so tab returns the newly made
        // list.
        folders = tab(home, 5);
        shows(folders, "Old", "tone-a4", "tone-c5", "tone-e5", "tone-g5");
        // A song deleted there is gone from the tree built when the screen comes back.
        pick(folders.getChildAt(3), R.id.delete_song);
        dialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion is awaited on the file itself. Stopping and restarting the activity then
        // rebuilds the tree, which opens at the root.
        Host.until(() -> !new File(Host.music, "tone-e5.wav").exists());
        started.get(0).pause().stop().start().resume();
        shows(folders, "Music");
        folders.getChildAt(0).performClick();
        shows(folders, "Old", "tone-a4", "tone-c5", "tone-g5");
    }

    @Test
    public void deletedSongLeavesFileProviderAndQueue() {
        HomeActivity home = start(HomeActivity.class, null);
        RecyclerView songs = tab(home, 0);
        shows(songs, "A Four|Sine Ensemble", "C Five|Sine Ensemble", "E Five|Square Root", "G Five|Square Root");
        // Starts playback at A Four, so the deletion below removes a queued song other than the
        // current one.
        songs.getChildAt(0).performClick();
        Host.until(() -> Host.service.isPlaying());

        pick(songs.getChildAt(1), R.id.delete_song);
        dialog(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File file = new File(Host.music, "tone-c5.wav");
        // The queue drops C Five while the current song stays A Four. The file is gone, and songId
        // finds no row, so it gives -1.
        Host.until(() -> titles(Host.service.getSongList()).equals(Arrays.asList("A Four", "E Five", "G Five")));
        assertFalse(file.exists());
        assertEquals(-1, songId("C Five"));
        assertEquals("A Four", Host.service.getCurrentSong().getTitle());
    }

    @Test
    public void listsReloadWhenTheMediaStoreChanges() {
        HomeActivity home = start(HomeActivity.class, null);
        RecyclerView songs = tab(home, 0);
        shows(songs, "A Four|Sine Ensemble", "C Five|Sine Ensemble", "E Five|Square Root", "G Five|Square Root");
        shows(tab(home, 1), "First Tones|Sine Ensemble", "Second Tones|Square Root");
        // Android starts the service with the app, which then watches the media store.
        Host.service.onStartCommand(new Intent(), 0, 0);

        // Both Square Root songs go at once. That removes the album Second Tones and the rows for
        // E Five and G Five.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "artist=?", new String[]{"Square Root"});
        shows(tab(home, 1), "First Tones|Sine Ensemble");
        shows(tab(home, 0), "A Four|Sine Ensemble", "C Five|Sine Ensemble");

        // An open genre list still follows while the folders tab has dropped the songs tab's view.
        row(tab(home, 3), "Ambient").performClick();
        RecyclerView genre = songList(start(SongListActivity.class, shadowOf(home).getNextStartedActivity()));
        shows(genre, "A Four|Sine Ensemble", "C Five|Sine Ensemble");
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(5, false);
        // The only change made after the pager has moved to the folders tab. The open genre list
        // must still drop C Five.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=?", new String[]{"C Five"});
        shows(genre, "A Four|Sine Ensemble");
    }

    @Test
    public void addingManySongsShowsProgressUpToTheTotal() {
        Uri mix = playlist("Mix");
        HomeActivity home = start(HomeActivity.class, null);
        // 250 copies of one id. Duplicates are kept as separate members, so the provider counts
        // 250 rows with play_order 0 to 249, and the max is 249.
        String[] ids = new String[250];
        Arrays.fill(ids, String.valueOf(songId("A Four")));
        home.showAddToPlaylistDialog(ids);
        dialog(null).getListView().performItemClick(null, 0, 0);
        // progress() gives null until the 250-step dialog is shown, and the wait then lasts until
        // it is dismissed.
        Host.until(() -> progress() != null && !progress().isShowing());
        assertEquals(250, progress().getProgress());
        try (Cursor c = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                Long.parseLong(mix.getLastPathSegment())), new String[]{"count(*)", "max(play_order)"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(250, c.getInt(0));
            assertEquals(249, c.getInt(1));
        }
    }

    @Test
    public void emptyLibraryShowsNoRows() {
        // A null where clause deletes every audio row.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        HomeActivity home = start(HomeActivity.class, null);
        // Waits for the repository cache and starts the service watching the store. Any reload
        // they trigger happens before the counts.
        Host.until(() -> RepositoryManager.getInstance().isCacheReady());
        Host.service.onStartCommand(new Intent(), 0, 0);
        for (int i = 0; i < 6; i++) {
            RecyclerView list = tab(home, i);
            Host.until(() -> true);
            // Counts the adapter's items rather than laid-out children, so rows not yet drawn
            // would still count.
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void repositoryReadsTheCacheUntilWrittenOrReset() {
        RepositoryManager repository = RepositoryManager.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        // The first read fills the cache. Element 0 is A Four, as the later assertion without it
        // shows.
        List<Song> songs = repository.read(new SongSource(context)).cast(Song.class).toList().toBlocking().single();
        // Nothing watches the media store here, so the cache keeps this song.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=?", new String[]{"G Five"});
        // lastOrDefault(null) blocks until the write finishes and copes with a stream that emits
        // nothing.
        repository.write(new SongDeleter(context, songs.get(0))).toBlocking().lastOrDefault(null);
        // The cache reflects its own write, which dropped A Four, but still holds G Five, deleted
        // only in the provider.
        assertEquals(Arrays.asList("C Five", "E Five", "G Five"),
                titles(repository.read(new SongSource(context)).cast(Song.class).toList().toBlocking().single()));
        // After reset, the next read comes from the provider again, where G Five is gone.
        repository.reset();
        assertEquals(Arrays.asList("C Five", "E Five"),
                titles(repository.read(new SongSource(context)).cast(Song.class).toList().toBlocking().single()));
    }

    @Test
    public void titlesSortNaturallyAndNullTitlesTie() {
        List<Song> songs = new ArrayList<>();
        for (String title : new String[]{"Track 10", "Track 9", "Track", "Track 09", "Intro"}) {
            songs.add(song(title));
        }
        songs.sort(new TitleComparator());
        // Numbers compare by value: "Track 9" precedes "Track 10". "Track 9" precedes "Track 09",
        // and the bare "Track" precedes both.
        assertEquals(Arrays.asList("Intro", "Track", "Track 9", "Track 09", "Track 10"), titles(songs));
        // A null title ties with any title, giving 0 here against "Intro".
        assertEquals(0, new TitleComparator().compare(song(null), song("Intro")));
    }

    // ---- helpers ----

    private static Song song(String title) {
        Song song = new Song();
        song.setTitle(title);
        return song;
    }

    /** The add-to-playlist progress bar, once shown. */
    private static ProgressDialog progress() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only the dialog whose max is 250, the count used in
            // addingManySongsShowsProgressUpToTheTotal, is taken, so other progress dialogs are
            // ignored.
            if (dialog instanceof ProgressDialog && ((ProgressDialog) dialog).getMax() == 250) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. Recording the controller
        // lets tearDown undo it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Selects a tab and returns its list. */
    private static RecyclerView tab(HomeActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(position).select();
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position.
        // This is how the tab's fragment is found.
        String tag = "android:switcher:" + R.id.viewpager + ":" + position;
        // Selecting a tab does not create its view at once, so this waits until the fragment and
        // its view both exist.
        Host.until(() -> {
            Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    private static RecyclerView songList(AppCompatActivity activity) {
        // The list of SongListActivity lives in the fragment tagged "SongFragment".
        Host.until(() -> activity.getSupportFragmentManager().findFragmentByTag("SongFragment") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("SongFragment").getView()
                .findViewById(R.id.recyclerView);
    }

    /** The rows' texts, "primary|secondary" where a row has both. */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only the children currently laid out are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String text = ((TextView) row.findViewById(R.id.text_primary)).getText().toString();
            TextView secondary = row.findViewById(R.id.text_secondary);
            // Rows without a secondary text view give their primary text alone, as on the genres,
            // playlists and folders tabs.
            texts.add(secondary == null ? text : text + "|" + secondary.getText());
        }
        return texts;
    }

    private static void shows(RecyclerView list, String... rows) {
        try {
            Host.until(() -> texts(list).equals(Arrays.asList(rows)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(rows), texts(list));
        }
    }

    private static View row(RecyclerView list, String text) {
        try {
            Host.until(() -> texts(list).contains(text));
        } catch (AssertionError e) {
            fail(text + " not in " + texts(list));
        }
        // Child order and texts order match, so the index of the text is the index of the row.
        return list.getChildAt(texts(list).indexOf(text));
    }

    /** Opens a row's overflow menu and picks an item of it. */
    private static void pick(View row, int itemId) {
        row.findViewById(R.id.more_btn).performClick();
        Host.clickPopupItem(itemId);
    }

    /** The dialog shown after the given one (spinners and progress bars aside). */
    private static AlertDialog dialog(AlertDialog previous) {
        Host.until(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is itself an AlertDialog, so it is excluded here. Identity is
            // compared against the previous dialog.
            return latest != null && latest != previous && latest.isShowing() && !(latest instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Uri playlist(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The returned uri ends in the new playlist's id.
        return resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
    }

    private long songId(String title) {
        try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "title=?", new String[]{title}, null)) {
            // Gives -1 when no song has this title.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Waits until the provider holds these playlists, each "name: member titles" in play order. */
    private void provides(String... playlists) {
        try {
            Host.until(() -> playlists().equals(Arrays.asList(playlists)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(playlists), playlists());
        }
    }

    private List<String> playlists() {
        List<String> rows = new ArrayList<>();
        try (Cursor p = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"},
                null, null, null)) {
            while (p.moveToNext()) {
                // Builds "name:" followed by " title" per member. For example, "Mix: A Four E
                // Five".
                StringBuilder row = new StringBuilder(p.getString(1) + ":");
                try (Cursor m = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", p.getLong(0)),
                        new String[]{"title"}, null, null, "play_order")) {
                    while (m.moveToNext()) {
                        row.append(' ').append(m.getString(0));
                    }
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }
}
