/*
 * Gives each test a fresh device state, plus view and timing helpers that the tests share. setUp
 * must run before anything else. It clears the repository singleton, empties and refills the Music
 * folder from stubs/sample, and gives each copied file a duration in the shadow media player. It
 * then loads the provider from the copied library.tsv, grants storage, and makes every bind to
 * MusicService return one service instance. The static fields hold what setUp built and are
 * replaced on each call, so tests read them only after it. find walks view trees, clickPopupItem
 * uses it on the newest popup, and until drives the main looper while it polls a condition.
 */
package com.galverex.optimus.mp3musicplayer;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.data.repository.RepositoryManager;
import app.util.StoragePaths;

import com.galverex.optimus.mp3musicplayer.data.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import mediaprovider.MediaProvider;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the tests: the sample library in the device's Music folder and in the
 * stand-in media provider, a media player that plays its files, storage granted, and the app's
 * service handed to whoever binds it.
 */
public final class Host {
    /**
     * Set by setUp to the provider registered under the "media" authority, already loaded with the
     * sample listing.
     */
    public static MediaProvider provider;
    /**
     * The one instance that every bind receives; tests also call its lifecycle and command methods
     * on it directly.
     */
    public static MusicService service;
    public static File music;

    private Host() {
    }

    public static void setUp() throws IOException {
        // The library cache is a process-wide singleton, as on a device; each test starts empty.
        RepositoryManager.getInstance().reset();
        Application app = RuntimeEnvironment.getApplication();
        // The app reads the storage root once per run (StoragePaths), while Robolectric gives each
        // test a new one: the first is kept, and its Music folder filled anew.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.externalStoragePath));
        music = new File(StoragePaths.externalStoragePath, "Music");
        if (music.exists()) {
            try (Stream<Path> files = Files.walk(music.toPath())) {
                // Reverse path order lists a directory's entries before the directory itself, so
                // each folder is already empty when its delete runs.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        music.mkdirs();
        // The path is relative to the working directory of the test run, and every file in it is
        // copied, library.tsv included.
        for (File file : new File("stubs/sample").listFiles()) {
            Files.copy(file.toPath(), new File(music, file.getName()).toPath());
            // Each copied path gets a 1000 ms duration and a zero preparation delay, which is why
            // one second of looper time finishes a song in the tests.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(music, file.getName()).getPath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The listing is read from its copy, so the files it describes sit beside it in the Music
        // folder.
        provider.load(new File(music, "library.tsv"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService for this component gets the binder of this same instance, so a bound
        // screen and Host.service drive one player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    /** The first view, depth first from the given one, that passes the test; null if none does. */
    public static View find(View view, Predicate<View> test) {
        // Pre-order: the given view is tested before its children, and the first match in child
        // order wins.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps an item of the popup menu shown last, as the user would in the menu's list. */
    public static void clickPopupItem(int id) {
        ListView menu = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == id) {
                // A null view, with the position passed as both position and id, fires the list's
                // item-click listener.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // Also reached when the popup's list has no items at all.
        fail("no menu item " + id);
    }

    /** Runs the main looper, while background work goes on, until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep each give roughly the 10 s limit, plus whatever time the
        // looper and the condition take.
        for (int i = 0; i < 500; i++) {
            // The looper runs before each check, so even a condition that is already true returns
            // only after one idle pass.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep leaves time for work on other threads, because idling runs only
                // main-looper tasks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
