/*
 * Clears the selected state of both text views when a finger lifts off the row, undoing
 * ArtistLongClickListener; returning false leaves the touch to the row, so its click and
 * long-click handling still run.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import android.view.MotionEvent;
import android.view.View;

class ArtistTouchListener implements View.OnTouchListener {
    final ArtistAdapter.ArtistHolder holder;
    final ArtistAdapter adapter;


    ArtistTouchListener(ArtistAdapter adapter, ArtistAdapter.ArtistHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            holder.primaryText.setSelected(false);
            holder.secondaryText.setSelected(false);
        }
        return false;
    }
}
