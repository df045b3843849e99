/*
 * Robolectric tests of the overflow popup on HomeActivity's song rows: setting a song as ringtone
 * and sharing its file. setUp starts the home screen and waits until the C Five row is laid out.
 * Each test then opens a row's popup through popup. The ringtone is read back from Settings.System
 * and compared with the song's media-store content uri. The write-settings permission is switched
 * with the shadow AppOpsManager.
 */
package com.galverex.optimus.mp3musicplayer.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The song popup of the home list: set as ringtone, share. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneShareTest {
    /**
     * Built in setUp and destroyed in tearDown, one per test.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // row gives null until the list shows C Five, so every test starts with the rows in place.
        Host.until(() -> row("C Five") != null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void setAsRingtoneAsksForWriteSettingsFirst() {
        // MODE_ERRORED denies the write-settings app op, so the activity has to ask for it.
        allowWriteSettings(false);
        popup("C Five", R.id.set_as_ringtone);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("C Five", shadowOf(dialog).getTitle().toString());
        clickOk(dialog);
        // Without permission, OK starts the write-settings screen for a result with request code
        // 11 and leaves the ringtone unset.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals(11, asked.requestCode);
        assertNull(ringtone());

        // The user allows it and comes back.
        allowWriteSettings(true);
        // Grants the op and then delivers RESULT_OK, which finishes the pending C Five request.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(mediaUri("tone-c5.wav"), ringtone());

        // Allowed already: OK sets it at once.
        popup("G Five", R.id.set_as_ringtone);
        // With the op already allowed, OK writes the setting without a settings screen.
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(mediaUri("tone-g5.wav"), ringtone());
    }

    @Test
    public void shareSendsTheSongFile() {
        popup("E Five", R.id.send);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Its stream is a file uri to
        // the song, not a content uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(new File(Host.music, "tone-e5.wav")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void popup(String title, int item) {
        row(title).findViewById(R.id.more_btn).performClick();
        Host.clickPopupItem(item);
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the test reads the setting.
        ShadowLooper.idleMainLooper();
    }

    private String ringtone() {
        return Settings.System.getString(home.getContentResolver(), Settings.System.RINGTONE);
    }

    /** The provider's uri of the song, as the system's ringtone picker would store it. */
    private String mediaUri(String file) {
        // Matches the song by its absolute path in the _data column.
        try (Cursor row = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{new File(Host.music, file).getAbsolutePath()}, null)) {
            row.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getLong(0)).toString();
        }
    }

    private void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this app's uid and package only.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private View row(String title) {
        // Takes the first view with this id in the home layout. It may be null before the list is
        // inflated.
        RecyclerView list = home.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text_primary);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
