/*
 * Robolectric tests of the ringtone editor and of AudioFileReader. The editor is built from an
 * ACTION_EDIT intent whose data is a plain file path, and open() returns only once soundFile is
 * set. Tests move the markers through the start and end fields and the mark buttons. They save
 * through the save dialog's kind radio buttons, then check the one MediaStore row flagged with
 * that kind and the Settings.System default. The helpers drive focus, text, dialogs and the main
 * looper so that posted work runs before each assertion.
 */
package com.galverex.optimus.mp3musicplayer.util.lib.ringdroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;
import com.galverex.optimus.mp3musicplayer.ui.home.songlist.SongAdapter;
import com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.soundfile.AudioFileReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ringtone editor: cut a song from the song list, mark a range, save it, make it the default;
 * and the reader, conversions, marker rules and error paths under it. The sample WAVs are 8 kHz
 * mono, so one frame (1024 samples) is 0.128 s.
 */
@RunWith(RobolectricTestRunner.class)
public class RingdroidEditActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void cutFromSongListSavesMarkedRangeAsDefaultRingtone() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View[] song = new View[1];
        // The array carries the row out of the lambda. The wait ends once the song list has bound
        // the "C Five" row.
        Host.until(() -> (song[0] = songRow(home.getWindow().getDecorView(), "C Five")) != null);
        song[0].findViewById(R.id.more_btn).performClick();
        Host.clickPopupItem(R.id.cut);
        Intent edit = shadowOf(home).getNextStartedActivity();
        // The cut action passes the file path itself as the intent data, not a content URI.
        assertEquals(new File(Host.music, "tone-c5.wav").getPath(), edit.getData().toString());

        RingdroidEditActivity editor = open(edit);
        type(editor.startText, "0.5");
        type(editor.endText, "1.0");
        // 0.5 s / 0.128 s is about 3.9, so the start becomes frame 4. 1.0 s / 0.128 s is about
        // 7.8, so the end becomes frame 8.
        assertEquals(4, editor.startPos);
        assertEquals(8, editor.endPos);
        save(editor, R.id.ringdroid_kind_ringtone);
        Dialog afterSave = dialog(d -> d.findViewById(R.id.button_make_default) != null);

        // row[0] is the content URI of the saved file, and row[1] is its path.
        String[] row = saved("is_ringtone", Environment.DIRECTORY_RINGTONES);
        AudioFileReader cut = AudioFileReader.create(row[1], f -> true);
        assertEquals(4, cut.getNumFrames());
        // 8 − 4 = 4 frames of 1024 mono 16-bit samples gives 8192 bytes.
        assertEquals(4 * 1024 * 2, cut.getSamples().limit());

        afterSave.findViewById(R.id.button_make_default).performClick();
        // Runs the work the click posted, so the setting is written and finish() has been called
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(row[0], Settings.System.getString(editor.getContentResolver(), Settings.System.RINGTONE));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void readerWritesFrameRangeBack() throws Exception {
        String source = new File(Host.music, "tone-g5.wav").getPath();
        AudioFileReader reader = AudioFileReader.create(source, f -> true);
        // 16000 samples: 15 whole frames and a partial one
        assertEquals(16, reader.getNumFrames());
        File out = new File(Host.music, "cut.wav");
        // Starts at frame 3 and writes 5 frames, so it covers bytes 3·2048 up to 8·2048 of the
        // samples.
        reader.writeWavFile(out, 3, 5);
        AudioFileReader cut = AudioFileReader.create(out.getPath(), f -> true);
        assertEquals(5, cut.getNumFrames());
        assertEquals(8000, cut.getSampleRate());
        ByteBuffer expected = reader.getSamples();
        expected.position(3 * 2048).limit(8 * 2048);
        // ByteBuffer equality compares only the remaining bytes, so the position and limit set
        // above select frames 3 to 7.
        assertEquals(expected, cut.getSamples());
        // a range past the end stops at the end
        reader.writeWavFile(out, 14, 10);
        // The source holds 16000 · 2 = 32000 bytes. Starting at frame 14 leaves 32000 − 28672 =
        // 3328 bytes, fewer than the 10 frames asked for.
        assertEquals(32000 - 14 * 2048, AudioFileReader.create(out.getPath(), f -> true).getSamples().limit());
        // the listener stops the reading
        assertNull(AudioFileReader.create(source, f -> false));
    }

    @Test
    public void markersFollowFieldsAndMarkButtonsWithinTheFile() throws Exception {
        RingdroidEditActivity editor = open(new File(Host.music, "tone-g5.wav"));
        assertEquals(0, editor.startPos);
        // The end starts at the file's frame count, 16.
        assertEquals(16, editor.endPos);
        type(editor.startText, "1.5");
        // 1.5 / 0.128 is about 11.7, so the start becomes frame 12.
        assertEquals(12, editor.startPos);
        // the end never lies before the start, nor beyond the file; the start not before 0
        type(editor.endText, "0.5");
        // 0.5 s would be frame 4, which lies before the start at 12, so the end is held at 12.
        assertEquals(12, editor.endPos);
        type(editor.endText, "9");
        // 9 s would be about 70 frames, so the end is clamped to the 16 the file has.
        assertEquals(16, editor.endPos);
        type(editor.startText, "-1");
        assertEquals(0, editor.startPos);

        // the mark buttons take the play position, only while playing
        editor.player.seekTo(500);
        editor.findViewById(R.id.ringdroid_mark_start).performClick();
        // Not playing, so the 500 ms position is ignored.
        assertEquals(0, editor.startPos);
        editor.isPlaying = true;
        // These two fields fake a playback in progress without starting one.
        editor.playEndMillis = 10000;
        editor.findViewById(R.id.ringdroid_mark_start).performClick();
        // 500 ms / 128 ms is about 3.9, which gives frame 4.
        assertEquals(4, editor.startPos);
        editor.player.seekTo(1500);
        editor.findViewById(R.id.ringdroid_mark_end).performClick();
        // 1500 ms / 128 ms is about 11.7, which gives frame 12. The same click also ends the faked
        // playback.
        assertEquals(12, editor.endPos);
        assertFalse(editor.isPlaying);

        // unfocused fields show the marks in seconds (a frame is 0.128 s)
        ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0).requestFocus();
        // Idles 200 ms so that delayed main-thread work also runs.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // 4 · 0.128 = 0.512 is shown as "0.51", and 12 · 0.128 = 1.536 as "1.54".
        assertEquals("0.51", editor.startText.getText().toString());
        assertEquals("1.54", editor.endText.getText().toString());
        // 12 pixels map to 1536 ms = 12 · 128, so one pixel is one frame at the opening zoom.
        assertEquals(1536, editor.waveformView.pixelsToMillisecs(12));
    }

    @Test
    public void unreadableFileShowsErrorAndFinishes() throws Exception {
        File bad = new File(Host.music, "bad.wav");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a sound".getBytes());
        }
        // Built directly rather than through open(), because soundFile is never set for an
        // unreadable file.
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, edit(bad)).setup().get();
        AlertDialog alert = (AlertDialog) dialog(d -> d instanceof AlertDialog);
        assertEquals(editor.getText(R.string.ringdroid_read_error), shadowOf(alert).getMessage());
        // The positive button is what finishes the editor after a read error.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savedAsNotificationBecomesNotificationSound() throws Exception {
        RingdroidEditActivity editor = open(new File(Host.music, "tone-a4.wav"));
        save(editor, R.id.ringdroid_kind_notification);
        AlertDialog ask = (AlertDialog) dialog(d -> d instanceof AlertDialog);
        String[] row = saved("is_notification", Environment.DIRECTORY_NOTIFICATIONS);
        // Accepting this dialog makes the saved file the default notification sound.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(row[0], Settings.System.getString(editor.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void songsAtOddRatesPlayAndSave() throws Exception {
        // Each entry is {sample rate, channels}.
        int[][] formats = {{22050, 2}, {22050, 1}, {11025, 2}};
        for (int[] format : formats) {
            File song = new File(Host.music, "rate" + format[0] + "x" + format[1] + ".wav");
            // Two seconds of 16-bit audio. For example, 22050 Hz stereo gives 2 · 22050 · 2 · 2 =
            // 176400 bytes.
            int bytes = 2 * format[0] * format[1] * 2;
            ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
            // A 44-byte PCM WAV header: the RIFF size is 36 + data, the fmt chunk is 16 bytes with
            // format 1, followed by channels and rate. Byte rate is rate · channels · 2, block
            // align is channels · 2, and the depth is 16 bits. The data bytes stay zero, since
            // allocate() zero-fills.
            wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) format[1]).putInt(format[0]).putInt(format[0] * format[1] * 2)
                    .putShort((short) (format[1] * 2)).putShort((short) 16).put("data".getBytes()).putInt(bytes);
            Files.write(song.toPath(), wav.array());

            RingdroidEditActivity editor = open(song);
            editor.findViewById(R.id.ringdroid_play).performClick();
            assertTrue(editor.isPlaying);
            save(editor, R.id.ringdroid_kind_music);
            // A music save finishes the editor with no follow-up dialog, unlike the ringtone and
            // notification saves.
            Host.until(editor::isFinishing);
            String path;
            // Looks the saved row up by the title the save dialog offered, which here is the file
            // name without ".wav".
            try (Cursor c = editor.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data"}, "title=?", new String[]{song.getName().replace(".wav", "")}, null)) {
                c.moveToFirst();
                path = c.getString(0);
            }
            AudioFileReader cut = AudioFileReader.create(path, f -> true);
            assertEquals(format[0], cut.getSampleRate());
            // The markers were never moved, so the whole file is saved and the byte counts match.
            assertEquals(editor.soundFile.getSamples().limit(), cut.getSamples().limit());
        }
    }

    private static Intent edit(File file) {
        // Uri.parse of a bare path gives data with no scheme, the same form the cut action sends.
        return new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath()), RuntimeEnvironment.getApplication(),
                RingdroidEditActivity.class);
    }

    private static RingdroidEditActivity open(File file) {
        return open(edit(file));
    }

    private static RingdroidEditActivity open(Intent intent) {
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        Host.until(() -> editor.soundFile != null);
        return editor;
    }

    private static void type(EditText field, String seconds) {
        // Focus comes first, because unfocused fields are rewritten from the markers, as the
        // seconds check in the marker test shows.
        field.requestFocus();
        field.setText(seconds);
        ShadowLooper.idleMainLooper();
    }

    /** Saves the marked range under the offered name as the kind of that radio button. */
    private static void save(RingdroidEditActivity editor, int kind) {
        editor.findViewById(R.id.ringdroid_save).performClick();
        // The latest dialog is the save dialog the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(kind)).setChecked(true);
        dialog.findViewById(R.id.ringdroid_save_ok).performClick();
    }

    /** The shown dialog, besides progress dialogs, that matches, once it shows. */
    private static Dialog dialog(Predicate<Dialog> match) {
        Dialog[] found = new Dialog[1];
        Host.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Progress dialogs are skipped because they may show during loading or saving.
                // With no break, the last matching dialog wins.
                if (d.isShowing() && !(d instanceof ProgressDialog) && match.test(d)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Content uri and path of the one saved file flagged so; it lies in the public folder given. */
    private static String[] saved(String flag, String folder) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, flag + "=1", null, null)) {
            // Exactly one row may carry the flag, so a second saved file of that kind fails this
            // check.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            String path = c.getString(1);
            assertEquals(Environment.getExternalStoragePublicDirectory(folder), new File(path).getParentFile());
            assertTrue(path.endsWith(".wav"));
            // The content URI is rebuilt from _id, the form compared against the Settings value.
            return new String[]{Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0)).toString(), path};
        }
    }

    private static View songRow(View view, String title) {
        // Limited to SongAdapter rows, so a view with the same title in another list or screen is
        // not taken.
        return Host.find(view, v -> v.getParent() instanceof RecyclerView
                && ((RecyclerView) v.getParent()).getAdapter() instanceof SongAdapter
                && title.equals(((TextView) v.findViewById(R.id.text_primary)).getText().toString()));
    }
}
