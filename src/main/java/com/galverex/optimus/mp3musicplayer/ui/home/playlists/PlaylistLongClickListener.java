/*
 * On a long press of a playlist row, sets the title view selected and returns false so the long
 * click is not consumed; PlaylistTouchListener clears it.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

import android.view.View;

class PlaylistLongClickListener implements View.OnLongClickListener {

    final PlaylistsAdapter adapter;
    final PlaylistsAdapter.PlaylistViewHolder holder;

    PlaylistLongClickListener(PlaylistsAdapter adapter, PlaylistsAdapter.PlaylistViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.titleView.setSelected(true);
        return false;
    }
}
