/*
 * Screen operations used by PlaylistsPresenter, its observers and PlaylistsAdapter: showing the
 * list, opening and closing the delete and rename dialogs, reporting a delete, and giving the
 * player.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import android.content.Context;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

public interface PlaylistsView {

    Context getContext();

    void showPlaylists(List<Playlist> models);

    void confirmDelete(Playlist playlist);

    void showDeleteResult(String playlistName);

    void showRenameDialog(Playlist playlist);

    void dismissRenameDialog();

    PlayerPresenter getPlayer();
}
