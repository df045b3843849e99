/*
 * Shows the playlist screen and its dialogs. createAdapter makes one PlaylistsAdapter,
 * onActivityCreated pairs it with a new PlaylistsPresenter, and onStart loads the list, which
 * arrives in showPlaylists. A delete goes through confirmDelete's dialog to
 * presenter.deletePlaylist, and DeleteObserver answers through showDeleteResult. A rename goes
 * through showRenameDialog to presenter.renamePlaylist, and dismissRenameDialog closes that dialog
 * after the write succeeds.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import android.app.AlertDialog;
import android.os.Bundle;

import app.player.BasePlayerActivity;
import app.player.PlayerPresenter;
import app.player.PlaylistDialogs;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.ui.home.list.BaseListFragment;

import java.util.List;

public class PlaylistsFragment extends BaseListFragment implements
        PlaylistsView {

    private PlaylistsPresenter presenter;

    private PlaylistsAdapter playlistsAdapter;
    private AlertDialog deleteDialog;
    private AlertDialog renameDialog;

    public PlaylistsFragment() {
    }

    public static PlaylistsFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistsFragment fragment = new PlaylistsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        if (playlistsAdapter != null) {
            playlistsAdapter.setItems(playlists);
            // Scroll position is restored only once items exist, and only once per rotation; later
            // reloads after a delete, rename or media change keep the current scroll.
            if (savedLayoutState != null && wasRotated) {
                wasRotated = false;
                recyclerView.getLayoutManager()
                        .onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    public void confirmDelete(Playlist item) {
        // Only the newest delete dialog is kept for showDeleteResult to dismiss; the confirm
        // callback captures item, so it deletes the playlist the dialog was opened for.
        deleteDialog = PlaylistDialogs.createDeleteDialog(getActivity(), item.getTitle(), view ->
                presenter.deletePlaylist(item));
        deleteDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view that comes back from the back stack or the pager gets a new presenter; the
        // old one stops first, so one presenter per fragment listens.
        if (presenter != null) {
            presenter.dispose();
        }
        presenter = new PlaylistsPresenter(this);
        // playlistsAdapter is assigned only in createAdapter, which must already have run here.
        playlistsAdapter.setActionListener(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispose();
        presenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadPlaylists();
    }

    @Override
    protected PlaylistsAdapter createAdapter() {
        if (playlistsAdapter == null) {
            playlistsAdapter = new PlaylistsAdapter();
        }
        return playlistsAdapter;
    }

    @Override
    public void dismissRenameDialog() {
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
    }

    @Override
    public PlayerPresenter getPlayer() {
        return player.getPlaybackManager();
    }

    @Override
    public void showRenameDialog(Playlist item) {
        // The entered name s is passed together with the captured playlist; this fragment closes
        // the dialog only through dismissRenameDialog, after the write completes.
        renameDialog = PlaylistDialogs.createPlaylistDialog(getActivity(),
                s -> presenter.renamePlaylist(s, item));
        renameDialog.show();
    }

    @Override
    public void showDeleteResult(String playlistName) {
        // The confirmation is dismissed first, whatever the result.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        // The argument is either a playlist title or the fixed marker DeleteObserver sends on
        // error; equality with the marker picks the failure toast, and any other value is shown as
        // the deleted name. The host activity must be a BasePlayerActivity, or the cast throws.
        if ("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ".equals(playlistName)) {
            ((BasePlayerActivity) getActivity()).showToast(
                    getString(R.string.delete_playlist_failed));
        }
        else {
            ((BasePlayerActivity) getActivity()).showToast(
                    getString(R.string.deleted, playlistName));
        }
    }
}
