/*
 * On a long press of a genre row, sets the holder's title view selected and returns false so the
 * long click is not consumed; GenreTouchListener clears the mark.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.genres;

import android.view.View;

class GenreLongClickListener implements View.OnLongClickListener {

    final GenresAdapter adapter;
    final GenresAdapter.GenreViewHolder holder;

    GenreLongClickListener(GenresAdapter adapter, GenresAdapter.GenreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.titleView.setSelected(true);
        return false;
    }

}
