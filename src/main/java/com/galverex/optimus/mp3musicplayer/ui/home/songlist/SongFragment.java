/*
 * Shows the song list for one source and implements SongListView for SongPresenter. The adapter
 * comes from createAdapter and the presenter from onActivityCreated. onStart requests songs using
 * the "s3" source type and the "s4" filter from the arguments, and the presenter answers through
 * showSongs and restorePlayer. The bulk options menu appears only when the arguments hold a Music
 * under "s13". Player state events switch the adapter's equalizer highlight.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import app.player.PlayerPresenter;
import app.player.PlaylistDialogs;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.list.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SongFragment extends BaseListFragment implements SongListView {
    private SongAdapter adapter;
    private SongPresenter presenter;
    /**
     * Holds the last dialog shown by confirmDelete. dismissDialog closes it once SongPresenter's
     * delete write completes.
     */
    private AlertDialog dialog;

    /**
     * The arguments must carry "s3" and "s4"; "s13" is optional.
     */
    public static SongFragment newInstance(Bundle bundle) {
        SongFragment fragment = new SongFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.play_next_all:
                // SongPresenter maps this Music to an album, artist, playlist or genre source. Any
                // other kind gives no source, and the action does nothing.
                presenter.playAllNext((Music) getArguments().getParcelable("s13"));
                return true;
            case R.id.add_all_to_playlist:
                presenter.addAllToPlaylist((Music) getArguments().getParcelable("s13"));
                return true;
            case R.id.add_all_to_queue:
                presenter.addAllToQueue((Music) getArguments().getParcelable("s13"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public PlayerPresenter getPlayerController() {
        return player.getPlaybackManager();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void restorePlayer(List<Song> songList) {
        player.getPlaybackManager().restorePlayer(songList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments().containsKey("s13")) {
            setHasOptionsMenu(true);
        }
        // The presenter is created here, before onStart calls loadSongs, and handed to the adapter
        // before any row binds.
        // A view that comes back from the back stack or the pager gets a new presenter; the
        // old one stops first, so one presenter per fragment listens.
        if (presenter != null) {
            presenter.dispose();
        }
        presenter = new SongPresenter(this);
        adapter.setPresenter(presenter);
        adapter.setSourceType(getArguments().getInt("s3"));
        // The highlight starts from whether the player is playing right now; BooleanEvent updates
        // keep it current after that.
        adapter.setHighlightPlaying(presenter.getView().getPlayerController().isPlaying());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_song_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose unregisters the presenter from the event bus; the field is then cleared.
        presenter.dispose();
        presenter = null;
    }

    @Subscribe
    public void onEventStateMusic(PlayerPresenter.BooleanEvent event) {
        if (event != null) {
            adapter.setHighlightPlaying(event.value);
            // Every row rebinds, so the badge appears or hides at once.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected SongAdapter createAdapter() {
        // The adapter is created once and reused, so the presenter, source type and highlight set
        // on it are kept.
        if (adapter == null)
            adapter = new SongAdapter();
        return adapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning to the fragment reloads the list.
        presenter.loadSongs(getArguments().getInt("s3"), getArguments().getString("s4"));
    }

    @Override
    public void showSongs(List<Song> songList) {
        if (adapter != null) {
            adapter.setItems(songList);
            // A saved scroll state is applied only after the items arrive. It is then cleared, so
            // later reloads keep the user's current scroll.
            if (savedLayoutState != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
                savedLayoutState = null;
            }
        }
    }

    @Override
    public void confirmDelete(final Song song) {
        // The "s4" argument is passed as the playlist id to delete from.
        dialog = PlaylistDialogs.createRemoveDialog(getActivity(), song.getTitle(), v -> presenter.deleteSong(song, getArguments().getString("s4")));
        dialog.show();
    }

    @Override
    public void deleteSong(Song song) {
        player.confirmDeleteSong(song);
    }
}
