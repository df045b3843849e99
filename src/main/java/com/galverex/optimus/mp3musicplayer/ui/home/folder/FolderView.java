/*
 * What FolderPresenter needs from its fragment: showing a folder's children with a path title,
 * playing songs from an index, restoring scroll, reaching the player and a Context, and deleting a
 * song.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import android.content.Context;

import app.player.PlayerPresenter;
import app.tree.node.TreeNode;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

public interface FolderView {
    void showFolders(List<TreeNode<String>> folders, String title);

    void playSongs(List<Song> songs, int position);

    void restoreScrollPosition();

    PlayerPresenter getPlayer();

    Context getContext();

    void deleteSong(Song song);
}
