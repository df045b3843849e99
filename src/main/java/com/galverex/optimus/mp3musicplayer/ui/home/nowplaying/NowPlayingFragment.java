/*
 * Shows the play queue passed in its arguments as a reorderable list. createAdapter builds a
 * SongAdapter bound to the host's playback manager. onActivityCreated fills it and attaches drag
 * support only when the arguments carry PLAYING_LIST_EXTRA. While started, playback-state events
 * toggle the equalizer highlight, and insert events show a row put back into the queue.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.nowplaying;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import app.player.PlayerPresenter;
import app.util.list.drag.ItemTouchCallback;
import app.util.list.drag.OnStartDragListener;

import com.galverex.optimus.mp3musicplayer.data.service.MusicService;
import com.galverex.optimus.mp3musicplayer.ui.home.list.BaseListFragment;

import org.greenrobot.eventbus.Subscribe;

public class NowPlayingFragment extends BaseListFragment {
    /**
     * Built once by createAdapter and reused when the view is rebuilt.
     */
    private SongAdapter songAdapter;
    private ItemTouchHelper touchHelper;

    public static NowPlayingFragment newInstance(Bundle bundle) {
        NowPlayingFragment nowPlayingFragment = new NowPlayingFragment();
        nowPlayingFragment.setArguments(bundle);
        return nowPlayingFragment;
    }

    public void refreshAdapter() {
        if (this.songAdapter != null) {
            this.songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected SongAdapter createAdapter() {
        if (this.songAdapter == null) {
            // touchHelper is read when a drag starts rather than captured here, because it is
            // created after the adapter, in onActivityCreated.
            this.songAdapter = new SongAdapter(this.player.getPlaybackManager(), new OnStartDragListener() {
                @Override
                public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    if (NowPlayingFragment.this.touchHelper != null) {
                        NowPlayingFragment.this.touchHelper.startDrag(viewHolder);
                    }
                }
            });
        }
        return this.songAdapter;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("PLAYING_LIST_EXTRA")) {
            // Clears the bottom padding that setupRecyclerView applied.
            this.rootView.setPadding(0, 0, 0, 0);
            this.songAdapter.setItems(arguments.getParcelableArrayList("PLAYING_LIST_EXTRA"));
            // Starts from the current playing state; later changes arrive through
            // onEventStateMusic.
            this.songAdapter.setHighlightPlaying(this.player.getPlaybackManager().isPlaying());
            this.touchHelper = new ItemTouchHelper(new ItemTouchCallback(this.songAdapter));
            this.touchHelper.attachToRecyclerView(this.recyclerView);
        }
    }

    @Subscribe
    public void onEventStateMusic(PlayerPresenter.BooleanEvent booleanEvent) {
        if (booleanEvent != null) {
            this.songAdapter.setHighlightPlaying(booleanEvent.value);
            this.songAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventUndoDeleted(MusicService.SongInsertedEvent undoDeleteEvent) {
        if (undoDeleteEvent != null) {
            this.songAdapter.notifyItemInserted(undoDeleteEvent.index);
        }
    }
}
