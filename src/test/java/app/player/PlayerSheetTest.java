/*
 * Robolectric tests that drive HomeActivity's player controls against the MusicService from Host,
 * asserting on the service's own state rather than on views. Each test starts from a bound
 * activity showing four song rows and ends with the activity and service destroyed. The queue
 * assertions show the rows in the order A Four, C Five, E Five, G Five. Taps go through helpers
 * that follow each action with Host.until on an always-true condition before the next assertion.
 */
package app.player;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.data.service.MusicService;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.list.drag.ItemTouchAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player sheet of HomeActivity driving MusicService: play, controls, queue, sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSheetTest {
    /**
     * Kept so tearDown, and the restart test, can move the activity through its lifecycle.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private MusicService service;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        service = Host.service;
        // Songs long enough not to end while the test runs.
        for (File file : Host.music.listFiles()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // Waits for both the binding and the four rows, since the tests click rows by index.
        Host.until(() -> activity.playbackManager.isBound && songs() != null && songs().getChildCount() == 4);
    }

    @After
    public void tearDown() {
        // Called again mid-test by sheetComesBackAfterRestart before a new service and activity
        // are built.
        controller.pause().stop().destroy();
        service.onDestroy();
    }

    @Test
    public void playAndControls() {
        // Row 1 is C Five.
        songs().getChildAt(1).performClick();
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());

        click(R.id.footer_play_pause);
        // The pause is checked without waiting; next and previous wait for playback to resume.
        assertFalse(service.isPlaying());
        click(R.id.next);
        Host.until(service::isPlaying);
        assertEquals("E Five", service.getCurrentSong().getTitle());
        click(R.id.previous);
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(700);
        // Setting progress alone does not seek, so the finished-drag callback is called by hand;
        // the position must then equal the progress, 700.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Host.until(() -> service.getCurrentPosition() == 700);

        click(R.id.repeat);
        // One tap each sets repeat to 2 and shuffle to 1, and turning shuffle on keeps the current
        // song.
        assertEquals(2, service.getRepeatMode());
        click(R.id.shuffle);
        assertEquals(1, service.getShuffleMode());
        assertEquals("C Five", service.getCurrentSong().getTitle());
    }

    @Test
    public void queueEdits() {
        songs().getChildAt(1).performClick();
        Host.until(service::isPlaying);
        // play_next puts G Five right after the playing C Five, and add_to_queue appends A Four.
        popup(songs().getChildAt(3), R.id.play_next);
        popup(songs().getChildAt(0), R.id.add_to_queue);
        assertEquals("[A Four, C Five, G Five, E Five, G Five, A Four]", titles());

        click(R.id.queue);
        RecyclerView queue = (RecyclerView) Host.find(activity.findViewById(R.id.playlist_container),
                v -> v instanceof RecyclerView);
        // Waits until the queue list has bound its first row before its adapter is used.
        Host.until(() -> "A Four".equals(row(queue, 0)));
        ItemTouchAdapter rows = (ItemTouchAdapter) queue.getAdapter();
        // Moving row 1 to 2 swaps C Five and G Five, and the playing index follows C Five to 2.
        rows.onItemMove(1, 2);
        assertEquals("[A Four, G Five, C Five, E Five, G Five, A Four]", titles());
        assertEquals(2, service.getPlayingSongIndex());

        // Dismissing row 0 removes A Four, and the playing index must still point at C Five.
        rows.onItemDismiss(0);
        Host.until(() -> "G Five".equals(row(queue, 0)));
        assertEquals("[G Five, C Five, E Five, G Five, A Four]", titles());
        assertEquals("C Five", service.getSongList().get(service.getPlayingSongIndex()).getTitle());
        // The Undo action is found by its text anywhere in the window.
        Host.find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && "Undo".contentEquals(((TextView) v).getText())).performClick();
        // The list keeps its scroll anchor, so the row put back sits above the top one.
        Host.until(() -> "G Five".equals(row(queue, 1)));
        // Undo puts A Four back at the front and the playing index back at 2.
        assertEquals("[A Four, G Five, C Five, E Five, G Five, A Four]", titles());
        assertEquals(2, service.getPlayingSongIndex());
        click(R.id.next);
        // Next then plays E Five at once, so the index stayed correct through the edits.
        assertEquals("E Five", service.getCurrentSong().getTitle());
    }

    @Test
    public void sleepTimerPauses() {
        songs().getChildAt(0).performClick();
        Host.until(service::isPlaying);
        // The dialog fragment appears later than the click, hence the wait on its tag.
        shadowOf(activity).clickMenuItem(R.id.action_sleep_timer);
        Host.until(() -> activity.getFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("TimePickerDialog")).getDialog();
        TimePicker picker = (TimePicker) Host.find(dialog.getWindow().getDecorView(), v -> v instanceof TimePicker);
        // The picker opens at 30; one minute must give 60000 ms.
        assertEquals(30, picker.getMinute());
        picker.setMinute(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the button's handler has set the timer before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(60000, service.getSleepTimerDuration());

        // At 59 s playback must continue; the final second makes the timer fire.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(service.isPlaying());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The timer asks for the service's stop action; Android would deliver it.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips other started-service intents until one whose action is s17.
        while (stop != null && !"s17".equals(stop.getAction())) {
            stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(stop);
        // After delivery the service must be paused with its timer cleared to 0.
        service.onStartCommand(stop, 0, 0);
        assertFalse(service.isPlaying());
        assertEquals(0, service.getSleepTimerDuration());
    }

    @Test
    public void sheetComesBackAfterRestart() {
        songs().getChildAt(1).performClick();
        Host.until(service::isPlaying);
        popup(songs().getChildAt(3), R.id.play_next);
        // Everything is torn down, and a fresh service and activity must then show the same queue
        // and current song.
        tearDown();

        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MusicService.class).create().get();
        // The new service answers binds to MusicService, so the new activity binds to it rather
        // than to the destroyed one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        Host.until(() -> "C Five".contentEquals(((TextView) activity.findViewById(R.id.song)).getText()));
        // The restored queue keeps the G Five inserted by play_next.
        assertEquals("[A Four, C Five, G Five, E Five, G Five]", titles());
        click(R.id.footer_play_pause);
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());
        // Next goes to the inserted G Five rather than E Five, so the order was restored, not just
        // the song.
        click(R.id.next);
        Host.until(service::isPlaying);
        assertEquals("G Five", service.getCurrentSong().getTitle());
    }

    @Test
    public void shakeSkipsOnlyWhenOn() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // A shadow accelerometer is added so the activity can listen, and a z reading of 30 is the
        // jolt sent each time.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SensorEvent jolt = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 30}).build();
        songs().getChildAt(0).performClick();
        Host.until(service::isPlaying);
        // Shake is off here, so the jolt must change nothing.
        shadowOf(sensors).sendSensorEventToListeners(jolt);
        assertEquals("A Four", service.getCurrentSong().getTitle());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The menu action turns shake on, and one jolt then skips A Four to C Five.
        menu.performIdentifierAction(R.id.action_shake, 0);
        shadowOf(sensors).sendSensorEventToListeners(jolt);
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());
        // One shake, one skip.
        shadowOf(sensors).sendSensorEventToListeners(jolt);
        assertEquals("C Five", service.getCurrentSong().getTitle());

        menu.performIdentifierAction(R.id.action_shake, 0);
        // The menu action turns shake off, and a second passes so the last jolt is not close in
        // time to the previous one; it must still not skip.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(sensors).sendSensorEventToListeners(jolt);
        assertEquals("C Five", service.getCurrentSong().getTitle());
    }

    @Test
    public void queueButtonBeforeTheServiceAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to MusicService is made to fail, so tapping queue must work with no service and
        // leave the activity unbound.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        ActivityController<HomeActivity> waiting = Robolectric.buildActivity(HomeActivity.class).setup();
        waiting.get().findViewById(R.id.queue).performClick();
        assertFalse(waiting.get().playbackManager.isBound);
        waiting.pause().stop().destroy();
    }

    private static String row(RecyclerView list, int position) {
        // Returns null while that position has no laid-out row, which the waits rely on to keep
        // checking.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.text_primary)).getText().toString();
    }

    private String titles() {
        List<String> titles = new ArrayList<>();
        for (Song song : service.getSongList()) {
            titles.add(song.getTitle());
        }
        // The assertions compare against List.toString's bracketed, comma-separated form.
        return titles.toString();
    }

    /** Opens a song row's menu and taps the item, as the user would in the menu's list. */
    private void popup(View row, int item) {
        row.findViewById(R.id.more_btn).performClick();
        Host.clickPopupItem(item);
        Host.until(() -> true);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Host.until(() -> true);
    }

    private RecyclerView songs() {
        // Matches by adapter type because the window can also hold the queue's RecyclerView.
        return (RecyclerView) Host.find(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof com.galverex.optimus.mp3musicplayer.ui.home.songlist.SongAdapter);
    }
}
