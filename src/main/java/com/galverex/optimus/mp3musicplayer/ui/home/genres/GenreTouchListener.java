/*
 * Clears the selected state of a genre row's title when a touch ends or is cancelled, undoing what
 * GenreLongClickListener set, and never consumes the event.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.genres;

import android.view.MotionEvent;
import android.view.View;

class GenreTouchListener implements View.OnTouchListener {

    final GenresAdapter adapter;
    final GenresAdapter.GenreViewHolder holder;

    GenreTouchListener(GenresAdapter adapter, GenresAdapter.GenreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            holder.titleView.setSelected(false);
        }
        // Returning false lets the row's click and long-click listeners still receive the same
        // gesture.
        return false;
    }
}
