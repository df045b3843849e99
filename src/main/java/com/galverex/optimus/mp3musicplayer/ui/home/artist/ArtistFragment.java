package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import android.os.Bundle;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.ui.home.list.BaseListFragment;

import java.util.List;

public class ArtistFragment extends BaseListFragment implements ArtistView {
    private ArtistAdapter artistAdapter;
    private ArtistPresenter presenter;

    @Override
    public void showArtists(List<Artist> musics) {
        // The list is dropped if createAdapter has not run yet.
        if (artistAdapter != null) {
            artistAdapter.setItems(musics);
            // Saved scroll state is applied once, on the first load after a rotation. It runs
            // after setItems so the restored positions exist.
            if (savedLayoutState != null && wasRotated) {
                wasRotated = false;
                recyclerView.getLayoutManager()
                        .onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter lives until onDestroy, where dispose also unregisters it from EventBus.
        // A view that comes back from the back stack or the pager gets a new presenter; the
        // old one stops first, so one presenter per fragment listens.
        if (presenter != null) {
            presenter.dispose();
        }
        presenter = new ArtistPresenter(this);
        // artistAdapter is used without a null check here, so createAdapter must have run before
        // this point.
        artistAdapter.setListener(presenter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispose();
        presenter = null;
    }

    public static ArtistFragment newInstance() {
        Bundle args = new Bundle();

        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so coming back to the screen refreshes the list.
        presenter.loadArtists();
    }

    @Override
    protected ArtistAdapter createAdapter() {
        if (artistAdapter == null) {
            artistAdapter = new ArtistAdapter();
        }
        return artistAdapter;
    }

    @Override
    public PlayerPresenter getPlayer() {
        return player.getPlaybackManager();
    }
}
