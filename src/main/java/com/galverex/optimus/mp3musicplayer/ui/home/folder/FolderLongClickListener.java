/*
 * On a long press, selects the row's title and returns false, leaving the long press unconsumed so
 * the row's click can still follow.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import android.view.View;

class FolderLongClickListener implements View.OnLongClickListener {
    final FolderAdapter.FolderHolder holder;
    final FolderAdapter adapter;


    FolderLongClickListener(FolderAdapter adapter, FolderAdapter.FolderHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(final View view)
    {
        holder.title.setSelected(true);
        return false;
    }
}
