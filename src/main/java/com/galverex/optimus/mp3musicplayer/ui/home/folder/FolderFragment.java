/*
 * Hosts the folder browser: it builds the FolderAdapter, creates a FolderPresenter in
 * onActivityCreated, starts a load in onStart and disposes the presenter in onDestroy. The
 * presenter calls back through FolderView to show a folder's children with its path, play songs,
 * restore the saved scroll position and confirm deletions, and each call is routed to the list or
 * the player. The back button steps up one folder, and a music-state event toggles the equalizer
 * on the playing row.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.player.PlayerPresenter;
import app.tree.node.TreeNode;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.list.BaseListFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FolderFragment extends BaseListFragment implements FolderView {
    private FolderPresenter presenter;
    private FolderAdapter folderAdapter;
    private TextView pathText;

    @Override
    public void showFolders(List<TreeNode<String>> folders, String path) {
        folderAdapter.setItems(folders);
        pathText.setText(path);
        // Every newly shown folder starts at the top; after a load, the presenter calls
        // restoreScrollPosition right after this, so a saved position still wins over the reset.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void playSongs(List<Song> songs, int position) {
        player.getPlaybackManager().playSongs(songs, position);
    }

    @Override
    public void restoreScrollPosition() {
        // savedLayoutState is cleared once restored, so later loads do not jump back to it.
        if (savedLayoutState != null) {
            recyclerView.getLayoutManager()
                    .onRestoreInstanceState(savedLayoutState);
            savedLayoutState = null;
        }
    }

    @Override
    public PlayerPresenter getPlayer() {
        return player.getPlaybackManager();
    }

    @Override
    public void deleteSong(Song song) {
        player.confirmDeleteSong(song);
    }

    public static FolderFragment newInstance() {
        Bundle args = new Bundle();

        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // pathText is assigned here, and showFolders uses it without a null check, so this must
        // run before the first folder is shown.
        final View backButton = rootView.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> {
            if (presenter != null) {
                presenter.goBack();
            }
        });

        pathText = rootView.findViewById(R.id.text_path);
        rootView.findViewById(R.id.shadow_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view that comes back from the back stack or the pager gets a new presenter; the
        // old one stops first, so one presenter per fragment listens.
        if (presenter != null) {
            presenter.dispose();
        }
        presenter = new FolderPresenter(this);
        folderAdapter.setPresenter(presenter);
        // presenter.getView() is this fragment, so this seeds the equalizer flag from the player's
        // state at creation; later changes arrive through onEventStateMusic.
        folderAdapter.setShowEqualizer(presenter.getView().getPlayer().isPlaying());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispose();
        presenter = null;
    }

    @Subscribe
    public void onEventStateMusic(PlayerPresenter.BooleanEvent event) {
        if (event != null) {
            folderAdapter.setShowEqualizer(event.value);
            // Rebinding every row is what applies the new flag, since the adapter only stores it.
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadSongs();
    }

    @Override
    protected FolderAdapter createAdapter() {
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter();
        }
        return folderAdapter;
    }
}
