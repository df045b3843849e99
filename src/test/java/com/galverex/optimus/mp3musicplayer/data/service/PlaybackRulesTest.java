/*
 * Drives MusicService through the action intents its controls send, by calling onStartCommand
 * directly, and checks the results through the service's getters. Each test starts after
 * Host.setUp with A Four playing. The samples play in the order A Four, C Five, E Five, G Five.
 * finishSong ends a song by running one second of looper time, and Host.until waits for playback
 * that starts asynchronously.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.galverex.optimus.mp3musicplayer.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the controls: wrap-around, repeat modes, shuffle order, restart, audio focus. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {
    private MusicService service;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        service = Host.service;
        // Nothing loaded yet: play/pause loads the library and plays its first song.
        command("s14");
        Host.until(() -> playing("A Four"));
    }

    @After
    public void tearDown() {
        // Runs on whichever instance the field holds, which is the rebuilt one after the restart
        // test.
        service.onDestroy();
    }

    @Test
    public void endOfQueueAndRepeatModes() {
        // Stepping back from the first song lands on G Five, the last one.
        command("s16");
        Host.until(() -> playing("G Five"));
        // Repeat off: the last song ends and playback stops there.
        finishSong();
        assertFalse(service.isPlaying());
        assertEquals("G Five", service.getCurrentSong().getTitle());

        // Repeat presses cycle the mode 0, 2, 1 and back to 0.
        command("s20");
        assertEquals(2, service.getRepeatMode());
        // The same action resumes the stopped G Five.
        command("s14");
        Host.until(() -> playing("G Five"));
        finishSong();
        // In mode 2 the end of the last song wraps to the first.
        Host.until(() -> playing("A Four"));

        command("s20");
        assertEquals(1, service.getRepeatMode());
        finishSong();
        // In mode 1 the finished song starts over.
        Host.until(() -> playing("A Four"));
        command("s20");
        assertEquals(0, service.getRepeatMode());
    }

    @Test
    public void queueComesBackAfterRestart() {
        command("s15");
        Host.until(() -> playing("C Five"));
        // Index 3 of A Four, C Five, E Five, G Five is G Five; it is queued right after the
        // current C Five, giving the five-entry list asserted below.
        service.queueNext(service.getSongList().get(3));
        service.onDestroy();

        // A fresh instance, built but not bound; the checks below show it recovers the old queue
        // and current song.
        service = Robolectric.buildService(MusicService.class).create().get();
        command("s14");
        Host.until(() -> playing("C Five"));
        assertEquals("[A Four, C Five, G Five, E Five, G Five]", titles());
        // Next after C Five is the queued G Five, not E Five.
        command("s15");
        Host.until(() -> playing("G Five"));
    }

    @Test
    public void shuffleKeepsCurrentSongAndPlaysEachOnce() {
        // Each round shuffles afresh; removing a queue row and undoing it keep the current song.
        for (int round = 0; round < 5; round++) {
            // The first press turns shuffle on (mode 1); the press that ends each round turns it
            // off again.
            command("s19");
            assertEquals(1, service.getShuffleMode());
            assertEquals("A Four", current());
            // Row 1 is removed and then restored while A Four keeps the current slot.
            service.removeSongAt(1);
            assertEquals("A Four", current());
            service.restoreRemovedSong();
            assertEquals("A Four", current());
            command("s19");
        }
        command("s19");
        Set<String> heard = new HashSet<>();
        // Four next steps must reach four different songs and end on A Four again, so each song
        // plays once per pass.
        for (int i = 0; i < 4; i++) {
            command("s15");
            Host.until(service::isPlaying);
            heard.add(service.getCurrentSong().getTitle());
        }
        assertEquals(4, heard.size());
        assertEquals("A Four", service.getCurrentSong().getTitle());
    }

    @Test
    public void focusLostForGoodIsNotTakenBackUntilPlay() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // The request made when setUp started A Four.
        Object request = shadowOf(audio).getLastAudioFocusRequest();
        // Another app takes the focus for good; the screens and notification still ask how play goes.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isPlaying());
        assertEquals(0, service.getCurrentPosition());
        // The unchanged request object shows that the service asked for no focus after the loss.
        assertSame(request, shadowOf(audio).getLastAudioFocusRequest());
        command("s14");
        Host.until(() -> playing("A Four"));
        // Pressing play again makes a new focus request.
        assertNotSame(request, shadowOf(audio).getLastAudioFocusRequest());
    }

    /** The song at the current slot of the playing order. */
    private String current() {
        // Used in the shuffle test to show the current song keeps its slot while rows around it
        // move.
        return service.getSongList().get(service.getPlayingSongIndex()).getTitle();
    }

    private String titles() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < service.getSongList().size(); i++) {
            // For example, A Four and C Five give "[A Four, C Five]", the form the restart test
            // compares against.
            titles.append(i == 0 ? "[" : ", ").append(service.getSongList().get(i).getTitle());
        }
        return titles.append("]").toString();
    }

    private boolean playing(String title) {
        return service.isPlaying() && title.equals(service.getCurrentSong().getTitle());
    }

    /** The sample songs last one second. */
    private static void finishSong() {
        // One second of main-looper time, matching the 1000 ms duration Host.setUp registers for
        // each file.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void command(String action) {
        // Called directly rather than through startService, so the action runs at once with flags
        // and start id 0; playback it starts may still need Host.until.
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), MusicService.class)
                .setAction(action), 0, 0);
    }
}
