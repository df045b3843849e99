/*
 * Opens the home menu's theme, colour and about entries on a HomeActivity that is set up after
 * Host.setUp, and checks what each entry changes. The theme and colour choices take effect by
 * recreating HomeActivity. For that reason the helpers read the activity through controller.get()
 * each time, and so always see the current instance. ThemeActivity is built from the intent
 * HomeActivity starts, and its result is handed back by hand.
 */
package com.galverex.optimus.mp3musicplayer.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Licenses;

import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.ui.home.dialog.ColorPickerDialog;
import com.galverex.optimus.mp3musicplayer.ui.theme.ThemeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home menu's theme, colour and about entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Closes whichever activity the controller holds, the recreated one included.
        controller.pause().stop().destroy();
    }

    @Test
    public void darkThemeChosenAppliesOnReturn() {
        HomeActivity home = controller.get();
        // The screen starts from the day configuration.
        assertFalse(isNight(home));
        shadowOf(home).clickMenuItem(R.id.action_theme);
        // The theme screen is started for a result, and its intent is used to build the real
        // ThemeActivity.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ThemeActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<ThemeActivity> theme = Robolectric.buildActivity(ThemeActivity.class, started.intent).setup();
        theme.get().findViewById(R.id.button_dark).performClick();
        // The dark button finishes the screen with RESULT_OK.
        assertTrue(theme.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(theme.get()).getResultCode());
        theme.pause().stop().destroy();

        // The result comes back with the request's own intent and no data, and the looper is then
        // idled so the recreation can take place.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // A new HomeActivity instance has replaced the old one, and it comes up in night mode.
        assertNotSame(home, controller.get());
        assertTrue(isNight(controller.get()));
    }

    @Test
    public void themeUpArrowLeadsBack() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // android.R.id.home is the id the toolbar's up arrow sends.
        shadowOf(theme).clickMenuItem(android.R.id.home);
        assertTrue(theme.isFinishing());
    }

    @Test
    public void pickedColourThemesTheRecreatedScreen() {
        // Nothing stored yet: indigo 500.
        assertEquals(color(R.color.indigo_500), toolbarColor());
        shadowOf(controller.get()).clickMenuItem(R.id.action_color);
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The swatches are the first RecyclerView found in the dialog's window.
        RecyclerView swatches = findRecycler(picker.getWindow().getDecorView());
        // A swatch view that showed the chosen colour drops its check when reused for another.
        RecyclerView.Adapter rows = swatches.getAdapter();
        // A holder of view type 0 is bound first to indigo 500, the stored default that shows the
        // check, and then to position 0.
        RecyclerView.ViewHolder reused = rows.createViewHolder(swatches, 0);
        rows.bindViewHolder(reused, ColorPickerDialog.MaterialColor.INDIGO_500.ordinal());
        rows.bindViewHolder(reused, 0);
        assertNull(((ImageView) reused.itemView.findViewById(R.id.fab)).getDrawable());
        // second swatch: RED_700
        swatches.getChildAt(1).findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        // The choice is stored by its enum name under s23.
        assertEquals("RED_700", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("s23", null));
        // The toolbar of the recreated screen now shows red 700.
        assertEquals(color(R.color.red_700), toolbarColor());
    }

    @Test
    public void aboutOpensTheLicences() {
        shadowOf(controller.get()).clickMenuItem(R.id.action_about);
        ShadowLooper.idleMainLooper();
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.license).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the licence entry closes the about dialog and opens an AlertDialog.
        assertFalse(about.isShowing());
        AlertDialog licences = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        String text = ((TextView) licences.findViewById(android.R.id.message)).getText().toString();
        for (String entry : Licenses.getLicenses()) {
            // The name is the text from index 3 up to the first "</b>", so "<b>Name</b> …" gives
            // "Name"; each name must appear in the message followed by a newline.
            String name = entry.substring(3, entry.indexOf("</b>"));
            assertTrue(name, text.contains(name + "\n"));
        }
    }

    private static boolean isNight(Activity activity) {
        // Masks uiMode down to the night bits and compares them with UI_MODE_NIGHT_YES.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    private int color(int res) {
        return controller.get().getResources().getColor(res);
    }

    private int toolbarColor() {
        // The toolbar background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) controller.get().findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static RecyclerView findRecycler(android.view.View view) {
        // Depth first, the first RecyclerView in child order is returned, and null when the tree
        // has none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
