/*
 * Runs the app rather than checking it. The listing's folder is copied into the Music folder, the
 * provider loads the copied listing, MusicService is built and its binder handed to binds, and
 * HomeActivity is launched. The permission prompt the activity raises gets an all-granted answer,
 * and the main looper is polled until a shown RecyclerView has rows. The visible texts are printed
 * and the decor view is drawn into a PNG, whose pixels come from the native graphics mode. The
 * wait gives up after 200 rounds without failing, so the output then shows whatever the screen
 * holds.
 */
package com.galverex.optimus.mp3musicplayer;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galverex.optimus.mp3musicplayer.data.service.MusicService;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.stream.Stream;

import mediaprovider.MediaProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Android's part for the app. It fills the stand-in media provider from a listing
 * (-Dlisting, copied with its folder's whole tree into the device's Music folder), answers the storage prompt with
 * "allow", starts HomeActivity as the launcher does, prints the texts on the screen once the
 * library shows, and saves a screenshot (-Dshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {

    @Test
    public void start() throws Exception {
        // Made absolute so that getParentFile is never null, even when -Dlisting gives a bare file
        // name.
        File listing = new File(System.getProperty("listing", "stubs/sample/library.tsv")).getAbsoluteFile();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        Path from = listing.getParentFile().toPath();
        // Files.walk lists each directory before its contents, so the target folders exist before
        // files are copied into them.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The walk's root relativizes to an empty path and maps to Music itself; for
                // example, stubs/sample/a/b.mp3 becomes Music/a/b.mp3.
                Path to = music.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    // Overwrites a file of the same relative path if one is already there.
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The provider reads the copy, found in Music under the listing's own file name.
        Robolectric.setupContentProvider(MediaProvider.class, "media").load(new File(music, listing.getName()));

        Application app = RuntimeEnvironment.getApplication();
        // Android would start the app's service for a bind; here the host hands its binder over.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, HomeActivity.class);
        // setup() takes the activity through create, start and resume, and during those steps it
        // asks for storage.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity activity = controller.get();

        // The user allows the storage prompt.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Granted before the callback so that permission checks made inside the callback already
        // succeed.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The request code and permission list come back unchanged, with PERMISSION_GRANTED for
        // every entry.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, granted);

        View root = null;
        // At most 200 rounds of 50 ms, about 10 s; the decor view is fetched again on each round.
        for (int i = 0; i < 200 && (root == null || !libraryShows(root)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            root = controller.get().getWindow().getDecorView();
        }
        printTexts(root);

        // The bitmap takes the laid-out root's size, which follows the w411dp-h731dp qualifiers.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "home.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * True only when a shown RecyclerView has at least one child; a shown but empty one returns
     * false for its branch without its children being searched.
     */
    private static boolean libraryShows(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return ((RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (libraryShows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // Pre-order, so texts print in view-tree order; buttons and other TextView subclasses
        // count too, while hidden or empty ones are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
