package com.galverex.optimus.mp3musicplayer.ui.home.genres;

import android.content.Context;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Genres;

import java.util.List;

/**
 * What GenresPresenter needs from its screen; getPlayer supplies the player that receives
 * added songs.
 */
public interface GenresView {

    Context getContext();

    void showGenres(List<Genres> genres);

    PlayerPresenter getPlayer();
}
