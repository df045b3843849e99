/*
 * Search screen fragment implementing SearchContract. It owns the result RecyclerView and
 * SearchAdapter, creates the SearchPresenter once the activity exists, and starts searching only
 * when the options menu has put a SearchView in place. The query is saved under the key "s12" and
 * restored into the presenter, and playing-state events from EventBus toggle the adapter's
 * equalizer highlight while the fragment is started. The order matters: onCreateView makes the
 * adapter, onActivityCreated the presenter, and onCreateOptionsMenu needs the presenter and the
 * SearchView before it calls startSearch.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.player.BasePlayerActivity;
import app.player.PlayerPresenter;
import app.player.PlaylistDialogs;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.SearchItem;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends Fragment implements SearchContract {
    private SearchView searchView;

    private SearchPresenter presenter;
    private SearchAdapter adapter;
    private AlertDialog renameDialog;
    /**
     * Both dialogs are kept so later callbacks can dismiss them.
     */
    private AlertDialog confirmDialog;

    @Override
    public void showItems(List<SearchItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showConfirmDialog(Playlist playlist) {
        // The delete button calls back into the presenter; the dialog is kept so onPlaylistDeleted
        // can close it.
        confirmDialog = PlaylistDialogs.createDeleteDialog(getActivity(),
                playlist.getTitle(), v -> presenter.deletePlaylist(playlist));
        confirmDialog.show();
    }

    @Override
    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new SearchPresenter(this);
        adapter.setPresenter(presenter);
        // The first highlight follows whether something is playing now; later changes arrive as
        // BooleanEvent.
        adapter.setHighlightPlaying(presenter.getView().getPlayer().isPlaying());
        if (savedInstanceState != null) {
            // Restores the query saved in onSaveInstanceState under the same key; an empty string
            // when it is missing.
            presenter.setQuery(savedInstanceState.getString("s12", ""));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final MenuItem item = menu.findItem(R.id.action_search);
        // The SearchView comes from the inflated menu item, so getSearchView returns null until
        // this line runs.
        searchView = (SearchView) item.getActionView();

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconified(false);  // Do not iconify the widget; expand it by default
        searchView.setQueryHint(getString(android.R.string.search_go));
        // Both presenter calls come after searchView is assigned; the load observer later writes
        // the query into that same SearchView.
        presenter.startSearch();
        presenter.loadLibrary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the host never calls onCreateOptionsMenu, and that is where searching
        // starts.
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchAdapter();
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onActivityCreated.
        presenter.dispose();
        presenter = null;
    }

    @Subscribe
    public void onEventStateMusic(PlayerPresenter.BooleanEvent event) {
        if (event != null) {
            adapter.setHighlightPlaying(event.value);
            // A full refresh, since any song row may gain or lose the equalizer.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that onActivityCreated reads back.
        outState.putString("s12", presenter.getQuery());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so playing-state events while stopped are
        // missed until the next one arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void confirmDeleteSong(Song song) {
        ((BasePlayerActivity) getActivity()).confirmDeleteSong(song);
    }

    @Override
    public void dismissDialog() {
        // Only the rename dialog is closed here; the delete dialog is closed in onPlaylistDeleted.
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
    }

    @Override
    public void showRenameDialog(Playlist playlist) {
        // The name entered goes to presenter.renamePlaylist; dismissDialog closes the dialog
        // afterwards.
        renameDialog = PlaylistDialogs.createPlaylistDialog(getActivity(),
                playlistName -> presenter.renamePlaylist(playlistName, playlist));
        renameDialog.show();
    }

    @Override
    public void onPlaylistDeleted(String name) {
        // The confirmation closes whether or not the deletion worked.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // A name equal to this constant shows the failure toast; any other value is shown as the
        // deleted playlist's name.
        if ("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ".equals(name)) {
            ((BasePlayerActivity) getActivity())
                    .showToast(getString(R.string.delete_playlist_failed));
        } else {
            ((BasePlayerActivity) getActivity())
                    .showToast(getString(R.string.deleted, name));
        }
    }

    @Override
    public PlayerPresenter getPlayer() {
        // Assumes the host activity is SearchActivity, whose playback manager serves as the
        // player.
        return ((SearchActivity) getActivity()).getPlaybackManager();
    }
}
