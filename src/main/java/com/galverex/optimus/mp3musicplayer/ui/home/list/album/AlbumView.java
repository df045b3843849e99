/*
 * Contract the presenter uses to reach its screen: a Context for data sources, the player, and
 * album display.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.list.album;

import android.content.Context;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Album;

import java.util.List;

public interface AlbumView {
    Context getContext();

    PlayerPresenter getPlayer();

    void showAlbums(List<Album> list);
}
