/*
 * What ArtistPresenter needs from its fragment: a way to show artists, the player, and a Context
 * for data sources.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import android.content.Context;

import app.player.PlayerPresenter;

import com.galverex.optimus.mp3musicplayer.data.object.Artist;

import java.util.List;

public interface ArtistView {
    void showArtists(List<Artist> results);

    PlayerPresenter getPlayer();

    Context getContext();
}
