/*
 * Checks that the notification, the home-screen widget, the headset button and shaking all reach
 * MusicService. Robolectric only records started services, so each helper takes the recorded
 * intent, or the intent a PendingIntent wraps, and hands it to onStartCommand of Host.service
 * itself. Songs play in the sample order A Four, C Five, E Five, G Five, and the first play from
 * nothing loaded starts A Four. The WidgetHost shadow is installed only for the widget test.
 */
package com.galverex.optimus.mp3musicplayer.data.service;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Controls from outside the app: notification, widget, headset button and shake. */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlsTest {
    /**
     * The Robolectric application, the same one Host.setUp grants storage to and registers the
     * bind on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        service = Host.service;
    }

    @After
    public void tearDown() {
        service.onDestroy();
    }

    @Test
    public void headsetThenNotification() {
        // A key release alone starts nothing; only the press starts the service.
        headset(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertNull(shadowOf(app).getNextStartedService());
        headset(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // getNextStartedService also removes the intent from the record, so each press is read
        // once.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 0);
        Host.until(service::isPlaying);
        assertEquals("A Four", service.getCurrentSong().getTitle());
        headset(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 0);
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());

        // The foreground notification appears once playback runs, and its actions are read from
        // the latest one.
        Host.until(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification.Action[] actions = shadowOf(service).getLastForegroundNotification().actions;
        // Action 2 steps to the next song, action 0 steps back to the previous one, and action 1
        // pauses.
        send(actions[2]);
        Host.until(service::isPlaying);
        assertEquals("E Five", service.getCurrentSong().getTitle());
        send(actions[0]);
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());
        send(actions[1]);
        assertFalse(service.isPlaying());
    }

    @Test
    @Config(shadows = WidgetHost.class)
    public void widgetButtons() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget inflates app_widget for a new widget of MyAppWidgetProvider, and the
        // returned id gives its view.
        int id = shadowOf(manager).createWidget(MyAppWidgetProvider.class, R.layout.app_widget);
        View widget = shadowOf(manager).getViewFor(id);
        // The first press, with nothing loaded, starts A Four.
        tap(widget, R.id.play_pause_widget);
        Host.until(service::isPlaying);
        tap(widget, R.id.next_widget);
        Host.until(() -> service.isPlaying() && "C Five".equals(service.getCurrentSong().getTitle()));
        // Waits on the widget's own text, which reaches the placed widget only through WidgetHost.
        Host.until(() -> "C Five".contentEquals(((TextView) widget.findViewById(R.id.song_name)).getText()));
        tap(widget, R.id.previous_widget);
        Host.until(() -> service.isPlaying() && "A Four".equals(service.getCurrentSong().getTitle()));
        tap(widget, R.id.repeat_widget);
        // The first repeat press gives mode 2 and the first shuffle press gives mode 1, as with
        // the service's own actions.
        assertEquals(2, service.getRepeatMode());
        tap(widget, R.id.shuffle_widget);
        assertEquals(1, service.getShuffleMode());
        tap(widget, R.id.play_pause_widget);
        // The second play/pause press pauses.
        assertFalse(service.isPlaying());
    }

    @Test
    public void shakeWhileOffThenOn() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Still listening with the setting off, as when it was turned off with no screen bound.
        service.enableSensors(true);
        shake(sensors, accelerometer);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("s24", true).apply();
        // Runs a second of main-looper time, so work posted after the preference change is done
        // before the next shake.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shake(sensors, accelerometer);
        Host.until(service::isPlaying);
        // Only the shake made with the s24 setting on may count, and C Five is one step past the
        // first song.
        assertEquals("C Five", service.getCurrentSong().getTitle());
    }

    /** One shake: a jolt of 30 m/s², then rest. */
    private void shake(SensorManager sensors, Sensor accelerometer) {
        // z is 30 m/s² and then standard gravity, with x and y at zero, so the jolt stands out
        // from the resting reading.
        for (float z : new float[] {30, SensorManager.GRAVITY_EARTH}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).build());
        }
    }

    /** The user taps a widget button: Android sends its broadcast, then starts the service it asks for. */
    private void tap(View widget, int button) {
        widget.findViewById(button).performClick();
        // The click sends the widget's broadcast, and the provider starts the service after that,
        // so the test waits until a start is recorded.
        Host.until(() -> shadowOf(app).peekNextStartedService() != null);
        // peek leaves the intent in place while getNext takes it, so the next tap waits for a new
        // start.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 0);
    }

    /** Android's part: updating a provider's views updates every placed widget of it. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Passes every id placed for the provider to the per-id overload, so the view made by
            // createWidget is updated too.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private void send(Notification.Action action) {
        // getSavedIntent returns the intent that the action's PendingIntent wraps.
        service.onStartCommand(shadowOf(action.actionIntent).getSavedIntent(), 0, 0);
    }

    private void headset(int action, int code) {
        // A new receiver on each call; the key event carries only the action and the key code.
        new MediaButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }
}
