/*
 * Turns the flat list of songs into a folder tree under the external storage root and walks that
 * tree for FolderView. updateSongs builds the tree from song paths and defines pathCallback, which
 * shows a folder's sorted children or, for a song, plays it along with its song siblings; openItem
 * and goBack move currentPath through the tree with that callback. RepositoryManager's current
 * query carries currentPath across presenters: dispose and cut store it, and the next updateSongs
 * resumes from it once. Menu actions map tree nodes back to songs by path through findSong.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import android.text.TextUtils;

import app.data.repository.RepositoryManager;
import app.data.repository.SongSource;
import app.player.BasePresenter;
import app.player.PlaylistDialogs;
import app.tree.node.NodeVisitor;
import app.tree.node.TreeNode;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.StoragePaths;

import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.songlist.SongPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderPresenter extends BasePresenter<FolderView> {
    static final String TAG = "FolderPresenter";
    /**
     * Null until the first updateSongs, and goBack and openItem pass it along as is, so they rely
     * on a load having finished.
     */
    private NodeVisitor<String> pathCallback;
    /**
     * Row position of the clicked song, later lowered by the number of folder siblings so that it
     * indexes the songs-only list sent to the player.
     */
    private int selectedIndex = -1;
    private TreeNode<String> rootPath = new TreeNode<>(StoragePaths.externalStoragePath);
    private TreeNode<String> currentPath = rootPath;
    private List<Song> songs = new ArrayList<>();
    private List<Song> matchedSongs = new ArrayList<>();

    public FolderPresenter(FolderView view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    public void loadSongs() {
        // When the cache is not ready, nothing loads; onEventCachedAlbumArt calls this again after
        // a SongsCachedEvent.
        if (RepositoryManager.getInstance().isCacheReady()) {
            subscriptions.add(RepositoryManager.getInstance()
                    .read(new SongSource(getView().getContext()))
                    .cast(Song.class)
                    .toList()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new FolderLoadCallback(this)));
        }
    }

    @Subscribe
    public void onEventCachedAlbumArt(SongPresenter.SongsCachedEvent event) {
        if (event != null) {
            AppLog.info(TAG, "onEventCachedAlbumArt() called");
            // Resets the tree and drops any saved folder, so the reload starts at the root.
            rootPath = new TreeNode<>(StoragePaths.externalStoragePath);
            currentPath = rootPath;
            songs.clear();
            matchedSongs.clear();
            RepositoryManager.getInstance().setCurrentQuery(null);
            loadSongs();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        EventBus.getDefault().unregister(this);
        // Saves the folder being viewed so that the next presenter's first updateSongs reopens it.
        RepositoryManager.getInstance().setCurrentQuery(currentPath);
    }

    void updateSongs(List<Song> songItems) {
        // When the list equals the last one, the tree is kept, but pathCallback is still rebuilt
        // and the current folder is shown again.
        if (!songs.equals(songItems)) {
            this.songs = songItems;
            List<String> songPaths = new ArrayList<>();
            for (Song song : songs) {
                // Strips the storage root and the separator after it; with a root "/sd",
                // "/sd/Music/a.mp3" becomes "Music/a.mp3". A song path shorter than the root plus
                // one character would throw.
                songPaths.add(song.getPath().substring(StoragePaths.externalStoragePath.length() + 1));
            }
            // create the tree hierarchy where each node path contains it's parent path
            TreeNode<String> currentNode;
            rootPath = new TreeNode<>(StoragePaths.externalStoragePath);
            currentPath = rootPath;
            for (String path : songPaths) {
                for (String dir : path.split("/")) {
                    // Each segment is attached below the previous one, starting again at rootPath
                    // for every song path, so "Music/a.mp3" yields root, then Music, then a.mp3.
                    currentNode = currentPath.getOrAddChild(dir);
                    currentPath = currentNode;
                } // goes back to the root path so we can repeat for other files
                currentPath = rootPath;
            }
        }
        pathCallback = new NodeVisitor<String>() {
            @Override
            public void visit(TreeNode<String> folderNode) {
                List<TreeNode<String>> nodes;
                if (folderNode.isExpanded()) {
                    // a folder shows its children
                    nodes = folderNode.getSortedChildren();
                    getView().showFolders(nodes, folderNode.getDisplayPath());
                } else {
                    matchedSongs.clear();
                    // send all song siblings to the player
                    for (TreeNode<String> child : folderNode.getParent()
                            .getSortedChildren()) {
                        // Folder siblings add no songs but lower selectedIndex by one. If the
                        // sorted siblings are folder A, folder B, song1 and song2, and song2 was
                        // clicked at position 3, the index sent is 1, which is song2's place in
                        // matchedSongs.
                        if (!child.isExpanded()) {
                            for (Song song : songs) {
                                // Drops the first two characters of the sibling's display path and
                                // matches every song whose full path ends with the rest, so one
                                // node can contribute more than one song.
                                if (song.getPath().endsWith(child.getDisplayPath()
                                        .substring(2))) {
                                    matchedSongs.add(song);
                                }
                            }
                        } else {
                            selectedIndex--;
                        }
                    }
                    getView().playSongs(matchedSongs, selectedIndex);
                }
            }
        };
        // Grab current path (if any) from cache
        if (RepositoryManager.getInstance().getCurrentQuery() != null) {
            // A node saved by an earlier presenter, or by cut, replaces the root as the starting
            // point, once.
            currentPath = RepositoryManager.getInstance().getCurrentQuery();
            // Clearing the query right away means a later update keeps the folder it reached
            // instead of jumping back.
            RepositoryManager.getInstance().setCurrentQuery(null);
        }
        currentPath.accept(pathCallback);
        // restore scroll position only after process of tree traversal is done.
        getView().restoreScrollPosition();
    }

    public void goBack() {
        currentPath = currentPath.visitParent(pathCallback);
    }

    public void openItem(int position) {
        // Only a folder has positions to open; selectedIndex is set before visiting because
        // pathCallback reads it when the chosen child is a song.
        if (currentPath.isExpanded()) {
            selectedIndex = position;
            currentPath = currentPath.visitChildAt(pathCallback, position);
        }
    }

    public void setAsRingtone(TreeNode<String> musicNode) {
        Music music = findSong(musicNode);
        if (music != null) {
            // Runs only when the node matches a loaded song; the pending ringtone id is stored on
            // the player's view before the dialog opens.
            getView().getPlayer().getView().setPendingRingtone(music.getId());
            AppUtils.showSetRingtoneDialog(getView().getPlayer().getView(),
                    music.getId(), music.getTitle());
        }
    }

    public void share(TreeNode<String> musicNode) {
        Song song = findSong(musicNode);
        // findSong returns null for a node whose path matches no loaded song; share, showDetail,
        // onDeleteSong, goToArtist and goToAlbum pass that result on as is.
        AppUtils.shareSong(getView().getContext(), song);
    }

    public void showDetail(TreeNode<String> musicNode) {
        Song song = findSong(musicNode);
        PlaylistDialogs.showSongDetails(getView().getContext(), song);
    }

    public void cut(TreeNode<String> musicNode) {
        Song song = findSong(musicNode);
        if (song != null) {
            // Stores the open folder so that, when the view loads again, updateSongs reopens it
            // instead of the root.
            RepositoryManager.getInstance().setCurrentQuery(currentPath);
            AppUtils.editAudio(getView().getContext(), song.getPath());
        }
    }

    public void onDeleteSong(TreeNode<String> musicNode) {
        Song song = findSong(musicNode);
        getView().deleteSong(song);
    }

    public void goToArtist(TreeNode<String> musicNode) {
        Song song = findSong(musicNode);
        getView().getPlayer().openArtist(song);
    }

    public void goToAlbum(TreeNode<String> musicNode) {
        Song song = findSong(musicNode);
        getView().getPlayer().openAlbum(song);
    }

    public void playNext(TreeNode<String> musicNode) {
        // send all expanded children path to the player or just this one item
        if (musicNode.isExpanded()) {
            // Works on a copy of the children, so removing folders leaves the tree untouched; i--
            // keeps the loop on the element that slid into the removed slot.
            List<TreeNode<String>> nodes = new ArrayList<>(musicNode.getSortedChildren());
            // add all non-expanded items to the list, to be enqueued to the player
            List<Song> matchedSongs = new ArrayList<>();
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i)
                        .isExpanded()) {
                    nodes.remove(i);
                    i--;
                } else {
                    matchedSongs.add(findSong(nodes.get(i)));
                }
            }
            // Songs are enqueued last to first: for children a, b and c, the calls go c, b, a.
            Collections.reverse(matchedSongs);
            for (Song song : matchedSongs) {
                getView().getPlayer().enqueueSong(song);
            }
        } else {
            Song song = findSong(musicNode);
            getView().getPlayer().enqueueSong(song);
        }
    }

    public void addToQueue(TreeNode<String> musicNode) {
        // send all expanded children path to the player or just this one item
        if (musicNode.isExpanded()) {
            List<TreeNode<String>> nodes = new ArrayList<>(musicNode.getSortedChildren());
            // add all non-expanded items to the list, to be enqueued to the player
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i)
                        .isExpanded()) {
                    nodes.remove(i);
                    i--;
                } else {
                    Song song = findSong(nodes.get(i));
                    getView().getPlayer().addSong(song);
                }
            }
        } else {
            Song song = findSong(musicNode);
            getView().getPlayer().addSong(song);
        }
    }

    public void addToPlaylist(TreeNode<String> musicNode) {
        // send the ids of all expanded children or just this one item
        List<String> songIds = new ArrayList<>();
        if (musicNode.isExpanded()) {
            List<TreeNode<String>> nodes = new ArrayList<>(musicNode.getSortedChildren());
            // add the ids of all non-expanded items to the list
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i)
                        .isExpanded()) {
                    nodes.remove(i);
                    i--;
                } else {
                    Music music = findSong(nodes.get(i));
                    if (music != null) {
                        songIds.add(music.getId());
                    }
                }
            }
        } else {
            Music music = findSong(musicNode);
            if (music != null) {
                songIds.add(music.getId());
            }
        }
        // Called even when no id was found, with an empty array.
        getView().getPlayer()
                .sendSongIds(songIds.toArray(new String[songIds.size()]));
    }

    /**
     * Linear scan that returns the first song whose path equals the node's path, or null if none
     * does; TextUtils.equals also matches two null paths.
     */
    private Song findSong(TreeNode<String> musicNode) {
        Song result = null;
        for (Song item : songs) {
            if (TextUtils.equals(musicNode.getPath(), item.getPath())) {
                result = item;
                break;
            }
        }
        return result;
    }
}
