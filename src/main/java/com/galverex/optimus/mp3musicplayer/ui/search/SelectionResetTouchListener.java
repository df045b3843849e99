/*
 * Clears the title's selection when a touch on the row ends, and returns false so clicks and long
 * presses still reach the row.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.view.MotionEvent;
import android.view.View;

class SelectionResetTouchListener implements View.OnTouchListener {
    final SearchAdapter adapter;
    final SearchAdapter.ItemViewHolder holder;

    SelectionResetTouchListener(SearchAdapter adapter, SearchAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP clears it; a cancelled gesture leaves the selection as it was.
        if (event.getAction() != MotionEvent.ACTION_UP) return false;
        holder.primaryText.setSelected(false);
        return false;
    }
}
