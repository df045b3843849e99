/*
 * On a long press, marks the row's title text as selected and returns false, so the long press is
 * not consumed.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.view.View;

class SelectionLongClickListener implements View.OnLongClickListener {
    final SearchAdapter adapter;
    final SearchAdapter.ItemViewHolder holder;

    SelectionLongClickListener(SearchAdapter adapter, SearchAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.primaryText.setSelected(true);
        return false;
    }
}
