/*
 * Robolectric tests of PlayOutsideDialog opened by an ACTION_VIEW intent. The first test registers
 * shadow media info and tags for the file's data source so the shadow player and tag reader can
 * handle it. It then checks playback and labels, pause and resume on audio focus changes, and
 * release of the player and focus on close. The second test checks that a web uri leaves the
 * spinner showing.
 */
package com.galverex.optimus.mp3musicplayer.ui.outside;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayOutsideDialogTest {

    @Test
    public void playsAFileFromAnotherAppUntilClosed() throws Exception {
        Host.setUp();
        // A file manager hands over the file; the device's player and tag reader know it.
        Uri uri = Uri.fromFile(new File(Host.music, "tone-c5.wav"));
        // Built from the same uri the intent carries, so the registered info matches the source
        // the activity opens.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
        // Duration 1500 ms with no preparation delay. The total label shows whole seconds, so 1500
        // ms reads "00:01".
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "C Five");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Sine Ensemble");

        ActivityController<PlayOutsideDialog> controller = Robolectric.buildActivity(PlayOutsideDialog.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup();
        PlayOutsideDialog dialog = controller.get();
        // Runs the posted prepare and start work before the player is checked.
        ShadowLooper.idleMainLooper();
        MediaPlayer player = dialog.player;
        assertTrue(player.isPlaying());
        assertEquals("C Five", ((TextView) dialog.findViewById(R.id.song)).getText().toString());
        assertEquals("Sine Ensemble", ((TextView) dialog.findViewById(R.id.artist)).getText().toString());
        assertEquals("00:01", ((TextView) dialog.findViewById(R.id.total)).getText().toString());

        // A call takes the sound for a while, then gives it back.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) dialog
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses the player, and a gain resumes the same player.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());

        dialog.findViewById(R.id.close).performClick();
        assertTrue(dialog.isFinishing());
        // Destroying the activity releases the player, whose state becomes END, and abandons focus
        // with the same listener.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(focus, shadowOf((AudioManager) dialog.getSystemService(Context.AUDIO_SERVICE))
                .getLastAbandonedAudioFocusListener());
    }

    @Test
    public void webLinkWaitsBehindTheSpinner() {
        PlayOutsideDialog dialog = Robolectric.buildActivity(PlayOutsideDialog.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/tone.mp3"))).setup().get();
        // Checked right after setup, while the remote file is still loading.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar).getVisibility());
    }
}
