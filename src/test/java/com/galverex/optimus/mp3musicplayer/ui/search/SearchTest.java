/*
 * Robolectric tests of the search screen, which works from the library cache the home screen
 * builds. setUp opens HomeActivity, waits for the repository cache, clicks the search menu item
 * and builds SearchActivity from the intent that click recorded. It then waits until the first
 * rows are bound. Each test sets the SearchView query and reads the RecyclerView's bound child
 * rows, where a section header such as "Songs (3)" opens into its results when clicked. tearDown
 * destroys both activities, search first and then home.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import app.data.repository.RepositoryManager;

import com.galverex.optimus.mp3musicplayer.Host;
import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;
import com.galverex.optimus.mp3musicplayer.ui.home.songlist.SongPresenter;
import com.galverex.optimus.mp3musicplayer.ui.song_list.SongListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Home stays alive for the whole test because the search reads the cache it built.
     */
    private ActivityController<HomeActivity> home;
    private ActivityController<SearchActivity> search;
    /**
     * Reassigned after recreate(), since views of the old instance are no longer shown.
     */
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The search reads the library cache the home screen builds.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.until(() -> RepositoryManager.getInstance().isCacheReady());
        shadowOf(home.get()).clickMenuItem(R.id.action_search);
        // Under Robolectric the menu click only records the intent. Building SearchActivity from
        // it gives the screen the same extras the app would pass.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        activity = search.get();
        // type() compares against the adapter's current list, so rows must be bound before any
        // test types a query.
        Host.until(() -> !texts().isEmpty());
    }

    @After
    public void tearDown() {
        search.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void searchPlaysAndQueuesAResult() {
        type("five");
        // A section starts closed: only its header row is shown until it is clicked.
        assertEquals(List.of("Songs (3)"), texts());
        row("Songs (3)").performClick();
        // 4 rows: the header plus its three songs.
        Host.until(() -> texts().size() == 4);
        assertEquals(List.of("Songs (3)", "C Five", "E Five", "G Five"), texts());

        row("E Five").performClick();
        Host.until(() -> Host.service.isPlaying());
        assertEquals("E Five", Host.service.getCurrentSong().getTitle());

        // appended at the end, each in turn
        for (String title : List.of("G Five", "C Five")) {
            row(title).findViewById(R.id.more_btn).performClick();
            Host.clickPopupItem(R.id.add_to_queue);
        }
        List<String> queue = new ArrayList<>();
        Host.service.getSongList().forEach(s -> queue.add(s.getTitle()));
        assertEquals(List.of("E Five", "G Five", "C Five"), queue);
    }

    @Test
    public void sectionsFollowTheQuery() {
        // case-blind, every section that matches, in order songs, albums, artists, genres
        type("TONES");
        // "TONES" matches the two album names regardless of case, and nothing in the other
        // sections.
        assertEquals(List.of("Albums (2)"), texts());
        type("e");
        assertEquals(List.of("Songs (3)", "Albums (2)", "Artists (2)", "Genres (2)"), texts());
        type("xyz");
        // A query with no match leaves no rows at all, not even empty headers.
        assertEquals(List.of(), texts());

        // turned: the query and its results stay
        type("five");
        // recreate() stands in for a rotation. The new instance has to rebind before its rows can
        // be read.
        search.recreate();
        activity = search.get();
        Host.until(() -> texts().equals(List.of("Songs (3)")));
        assertEquals("five", ((SearchView) activity.findViewById(R.id.action_search)).getQuery().toString());
    }

    @Test
    public void albumResultOpensAndQueuesItsSongs() {
        type("first");
        row("Albums (1)").performClick();
        Host.until(() -> texts().size() == 2);
        row("First Tones").performClick();
        // An album row starts SongListActivity with the album name in extra "s0".
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("First Tones", list.getStringExtra("s0"));

        // The queue may already hold songs, so only the two appended after this size are checked.
        int before = Host.service.getSongList().size();
        row("First Tones").findViewById(R.id.more_btn).performClick();
        Host.clickPopupItem(R.id.add_to_queue);
        Host.until(() -> Host.service.getSongList().size() == before + 2);
        List<String> queue = new ArrayList<>();
        Host.service.getSongList().forEach(s -> queue.add(s.getTitle()));
        // The album's two songs are appended as a pair, in the order A Four, then C Five.
        assertEquals(List.of("A Four", "C Five"), queue.subList(before, before + 2));
    }

    @Test
    public void typingWhileTheLibraryReloadsKeepsTheSearchGoing() {
        // The cache is being rebuilt: the lists are dropped and not read until it is ready.
        RepositoryManager.getInstance().setCacheReady(false);
        // With the cache marked not ready, this event makes the screen drop its lists. The query
        // typed next must then show nothing.
        EventBus.getDefault().post(new SongPresenter.SongsCachedEvent());
        type("five");
        assertEquals(List.of(), texts());
        RepositoryManager.getInstance().setCacheReady(true);
        EventBus.getDefault().post(new SongPresenter.SongsCachedEvent());
        // The second event, with the cache ready again, reruns the pending query without typing it
        // again.
        Host.until(() -> texts().equals(List.of("Songs (3)")));
    }

    private void type(String query) {
        SearchAdapter adapter = (SearchAdapter) list().getAdapter();
        List<?> shown = adapter.getItems();
        ((SearchView) activity.findViewById(R.id.action_search)).setQuery(query, false);
        // This is an identity check, so it only ends once the adapter holds a new list object. An
        // adapter that changed its list in place would never end the wait.
        Host.until(() -> adapter.getItems() != shown);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Header rows show R.id.title, and other rows fall back to R.id.text_primary. Both ids
            // must exist in every row, or findViewById gives null.
            TextView text = child.findViewById(R.id.title).isShown()
                    ? child.findViewById(R.id.title) : child.findViewById(R.id.text_primary);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Only rows currently laid out as children are searched. The first child whose title or
     * text_primary matches wins.
     */
    private View row(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(R.id.title)).getText().toString())
                    || text.equals(((TextView) child.findViewById(R.id.text_primary)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
