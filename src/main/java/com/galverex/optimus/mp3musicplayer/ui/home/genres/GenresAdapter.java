/*
 * Binds Genres items into one-line RecyclerView rows. onCreateViewHolder inflates a row and caches
 * its views in GenreViewHolder, and onBindViewHolder fills the icon and title and wires the
 * listeners. A tap on the row opens the genre's music list, and the overflow button shows a popup
 * whose choices go to the GenresPresenter given through setActionListener. Touch and long-click
 * listeners toggle the title's selected state.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.genres;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.player.BaseListAdapter;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Genres;

public class GenresAdapter extends BaseListAdapter<Genres> {

    /**
     * Read when a menu item is clicked, not at bind time, so a presenter set or replaced later
     * also applies to rows already bound; while it is null, popup choices do nothing.
     */
    private GenresPresenter actionListener;

    public GenresAdapter() {
        super();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        final GenreViewHolder h = (GenreViewHolder) holder;
        // item is captured by the lambdas below, so each row's listeners act on the genre bound at
        // this position; a rebind replaces every listener with ones for the new item.
        final Genres item = getItem(pos);

        h.iconView.setImageResource(R.drawable.ic_library_music_grey_500_36dp);
        h.titleView.setText(item.getTitle());
        h.moreButton.setOnClickListener(v -> {
            final PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_category,
                    popupMenu.getMenu());

            // A known id returns true and counts as handled even when no listener is set; any
            // other id returns false.
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.add_to_playlist:
                        if (actionListener != null) {
                            actionListener.addGenreToPlaylist(item);
                        }
                        return true;
                    case R.id.add_to_queue:
                        if (actionListener != null) {
                            actionListener.addGenreToQueue(item);
                        }
                        return true;
                    case R.id.play_next:
                        if (actionListener != null) {
                            actionListener.playGenreNext(item);
                        }
                        return true;
                    default:
                        return false;
                }
            });
            popupMenu.show();
        });

        h.itemView.setOnClickListener(v -> AppUtils.openMusicList(v.getContext(), item));
        // A new touch and long-click listener pair is created on every bind, both working on this
        // holder's titleView.
        h.itemView.setOnTouchListener(new GenreTouchListener(this, h));
        h.itemView.setOnLongClickListener(new GenreLongClickListener(this, h));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_item_1_line, parent, false);

        return new GenreViewHolder(view);
    }

    public void setActionListener(GenresPresenter actionListener) {
        this.actionListener = actionListener;
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ImageButton moreButton;
        /**
         * findViewById's result is assigned to an ImageButton field, so the layout must declare
         * R.id.imageView as an ImageButton or a subclass.
         */
        public final ImageButton iconView;

        public GenreViewHolder(View itemView) {
            super(itemView);

            titleView = itemView
                    .findViewById(R.id.text_primary);
            moreButton = itemView.findViewById(R.id.more_btn);
            iconView = itemView.findViewById(R.id.imageView);

        }
    }
}
