/*
 * View side of the search screen, which the search presenter and the adapter reach through
 * presenter.getView(). It shows result lists, runs the playlist rename and delete dialogs,
 * forwards song deletion, and exposes the SearchView, a Context and the PlayerPresenter used for
 * playback actions.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.content.Context;
import android.support.v7.widget.SearchView;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.SearchItem;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

public interface SearchContract {
    void showItems(List<SearchItem> items);

    void showConfirmDialog(Playlist playlist);

    SearchView getSearchView();

    Context getContext();

    void confirmDeleteSong(Song song);

    void dismissDialog();

    void showRenameDialog(Playlist playlist);

    void onPlaylistDeleted(String name);

    PlayerPresenter getPlayer();
}
