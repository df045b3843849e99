package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import android.view.MotionEvent;
import android.view.View;

class SelectionResetListener implements View.OnTouchListener {
    final SongAdapter adapter;
    final SongAdapter.SongViewHolder holder;

    SelectionResetListener(SongAdapter adapter, SongAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift clears the selection. Returning false leaves the event for click and
        // long-click handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Undoes what LongPressSelectListener set, once the press ends.
        this.holder.secondaryText.setSelected(false);
        this.holder.primaryText.setSelected(false);
        return false;
    }
}
