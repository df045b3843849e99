/*
 * Describes what SongPresenter and its subscribers need from the song screen: a context, showing
 * and restoring a song list, delete prompts, and the player controller.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import android.content.Context;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.List;

public interface SongListView {
    Context getContext();

    void dismissDialog();

    void showSongs(List<Song> songList);

    void restorePlayer(List<Song> songList);

    void confirmDelete(Song song);

    void deleteSong(Song song);

    PlayerPresenter getPlayerController();
}
