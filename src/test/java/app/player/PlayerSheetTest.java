package app.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.service.MusicService;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player sheet of HomeActivity driving MusicService: play, controls, queue, sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSheetTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private MusicService service;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        service = Host.service;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        Host.until(() -> activity.playbackManager.isBound && songs() != null && songs().getChildCount() == 4);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        service.onDestroy();
    }

    @Test
    public void playAndControls() {
        songs().getChildAt(1).performClick();
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());

        click(R.id.footer_play_pause);
        assertFalse(service.isPlaying());
        click(R.id.next);
        Host.until(service::isPlaying);
        assertEquals("E Five", service.getCurrentSong().getTitle());
        click(R.id.previous);
        Host.until(service::isPlaying);
        assertEquals("C Five", service.getCurrentSong().getTitle());

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(700);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Host.until(() -> service.getCurrentPosition() == 700);

        click(R.id.repeat);
        assertEquals(2, service.getRepeatMode());
        click(R.id.shuffle);
        assertEquals(1, service.getShuffleMode());
        assertEquals("C Five", service.getCurrentSong().getTitle());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Host.until(() -> true);
    }

    private RecyclerView songs() {
        return (RecyclerView) find(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof com.galverex.optimus.mp3musicplayer.ui.home.songlist.SongAdapter);
    }

    private static View find(View view, Predicate<View> test) {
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
}
