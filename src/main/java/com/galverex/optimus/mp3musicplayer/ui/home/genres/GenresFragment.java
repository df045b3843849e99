/*
 * Shows the genre list screen. createAdapter supplies one GenresAdapter, onActivityCreated builds
 * a GenresPresenter and hands it to the adapter, onStart asks it to load, and its observer calls
 * showGenres with the result. The presenter is disposed in onDestroy.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.genres;

import android.os.Bundle;

import app.player.BaseListAdapter;
import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.ui.home.list.BaseListFragment;

import java.util.List;

public class GenresFragment extends BaseListFragment implements GenresView {

    private GenresPresenter presenter;
    private GenresAdapter genresAdapter;

    public GenresFragment() {
    }

    public static GenresFragment newInstance() {
        Bundle args = new Bundle();
        GenresFragment fragment = new GenresFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showGenres(List<Genres> genres) {
        if (genresAdapter != null) {
            genresAdapter.setItems(genres);
            // Scroll position is restored only after items are set, so the layout manager has rows
            // to place; clearing wasRotated keeps later reloads, such as after a media change,
            // from jumping back.
            if (savedLayoutState != null && wasRotated) {
                wasRotated = false;
                recyclerView.getLayoutManager()
                        .onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Returns the same adapter on every call, so the instance given the presenter is the one
        // shown.
        if (genresAdapter == null) {
            genresAdapter = new GenresAdapter();
        }
        return genresAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view that comes back from the back stack or the pager gets a new presenter; the
        // old one stops first, so one presenter per fragment listens.
        if (presenter != null) {
            presenter.dispose();
        }
        presenter = new GenresPresenter(this);
        // genresAdapter is assigned only in createAdapter, which must already have run here.
        genresAdapter.setActionListener(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter must have been set in onActivityCreated; dispose also unregisters it from
        // EventBus.
        presenter.dispose();
        presenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadGenres();
    }

    @Override
    public PlayerPresenter getPlayer() {
        return player.getPlaybackManager();
    }
}
