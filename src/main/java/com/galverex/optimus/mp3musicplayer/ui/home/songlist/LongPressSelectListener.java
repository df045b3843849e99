/*
 * Marks both text lines of a row as selected on a long press. SelectionResetListener clears that
 * state when the finger lifts.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import android.view.View;

class LongPressSelectListener implements View.OnLongClickListener {
    final SongAdapter adapter;
    final SongAdapter.SongViewHolder holder;

    LongPressSelectListener(SongAdapter adapter, SongAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.secondaryText.setSelected(true);
        this.holder.primaryText.setSelected(true);
        // Returning false tells Android the long press was not consumed.
        return false;
    }
}
