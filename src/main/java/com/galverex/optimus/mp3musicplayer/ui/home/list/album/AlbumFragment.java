package com.galverex.optimus.mp3musicplayer.ui.home.list.album;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.ui.home.list.BaseListFragment;

import java.util.List;

/**
 * Album grid screen. Loading is restarted on every onStart through the presenter.
 */
public class AlbumFragment extends BaseListFragment implements AlbumView {
    private AlbumAdapter albumAdapter;
    private AlbumPresenter presenter;

    public static AlbumFragment newInstance() {
        Bundle bundle = new Bundle();
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    @Override
    public void showAlbums(List<Album> list) {
        // Until createAdapter has run, albumAdapter is null and the list is dropped.
        if (this.albumAdapter != null) {
            this.albumAdapter.setItems(list);
            // Restore the scroll position once after a configuration change
            if (this.savedLayoutState != null && this.wasRotated) {
                // The flag is cleared first, so later reloads on each onStart do not jump back to
                // the saved position.
                this.wasRotated = false;
                this.recyclerView.getLayoutManager().onRestoreInstanceState(this.savedLayoutState);
            }
        }
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // Replaces the linear layout manager set by super with a grid of number_column columns.
        // album_list_item_marging is applied to both sides.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.number_column)));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.album_list_item_marging);
        this.recyclerView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Created after onCreateView has built albumAdapter. onStart uses it, and onActivityCreated
        // always comes first.
        // A view that comes back from the back stack or the pager gets a new presenter; the
        // old one stops first, so one presenter per fragment listens.
        if (this.presenter != null) {
            this.presenter.dispose();
        }
        this.presenter = new AlbumPresenter(this);
        this.albumAdapter.setPresenter(this.presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onActivityCreated ran, otherwise presenter is null.
        this.presenter.dispose();
        this.presenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.loadAlbums();
    }

    @Override
    protected AlbumAdapter createAdapter() {
        if (this.albumAdapter == null) {
            this.albumAdapter = new AlbumAdapter(this.player);
        }
        return this.albumAdapter;
    }

    @Override
    public PlayerPresenter getPlayer() {
        return this.player.getPlaybackManager();
    }
}
