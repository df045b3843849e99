/*
 * On a long press, marks both text views of its row as selected and returns false, so the long
 * press is not consumed and the row's click can still follow.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import android.view.View;

class ArtistLongClickListener implements View.OnLongClickListener {
    final ArtistAdapter.ArtistHolder holder;
    final ArtistAdapter adapter;


    ArtistLongClickListener(ArtistAdapter adapter, ArtistAdapter.ArtistHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(final View view) {
        holder.primaryText.setSelected(true);
        holder.secondaryText.setSelected(true);
        return false;
    }
}
