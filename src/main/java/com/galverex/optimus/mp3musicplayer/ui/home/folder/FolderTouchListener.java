/*
 * Clears the title's selected state when the finger lifts, undoing FolderLongClickListener, and
 * returns false so the row's own click and long-click handling still run.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import android.view.MotionEvent;
import android.view.View;

class FolderTouchListener implements View.OnTouchListener {
    final FolderAdapter.FolderHolder holder;
    final FolderAdapter adapter;


    FolderTouchListener(FolderAdapter adapter, FolderAdapter.FolderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            holder.title.setSelected(false);
        }
        return false;
    }
}
