/*
 * Binds Playlist items into one-line RecyclerView rows in the same way as the genre list. A tap on
 * a row opens the playlist's music list, and the overflow button shows a popup with add,
 * play-next, delete and rename choices. The add choices go straight to the PlaylistsPresenter
 * given through setActionListener, while delete and rename reach the fragment through the
 * presenter's getView. Touch and long-click listeners toggle the title's selected state.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.playlists;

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
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

public class PlaylistsAdapter extends BaseListAdapter<Playlist> {

    /**
     * Read when a menu item is clicked, so a presenter set later also applies to rows already
     * bound; while it is null, every choice is swallowed and nothing happens.
     */
    private PlaylistsPresenter actionListener;

    public PlaylistsAdapter() {
        super();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlaylistViewHolder h = (PlaylistViewHolder) holder;
        // item is captured by the lambdas below, so each row acts on the playlist bound at this
        // position until the row is rebound and its listeners are replaced.
        final Playlist item = getItem(position);

        h.iconView.setImageResource(R.drawable.ic_queue_music_grey_500_36dp);
        h.titleView.setText(item.getTitle());
        h.moreButton.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_playlist,
                    popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.add_to_playlist:
                        if (actionListener != null) {
                            actionListener.addPlaylistToPlaylist(item);
                        }
                        return true;
                    case R.id.add_to_queue:
                        if (actionListener != null) {
                            actionListener.addPlaylistToQueue(item);
                        }
                        return true;
                    case R.id.play_next:
                        if (actionListener != null) {
                            actionListener.playPlaylistNext(item);
                        }
                        return true;
                    // Delete and rename do not change data here: they open the fragment's confirm
                    // or rename dialog, and the dialog's callback calls the presenter later.
                    case R.id.delete_playlist:
                        if (actionListener != null) {
                            actionListener.getView().confirmDelete(item);
                        }
                        return true;
                    case R.id.rename:
                        if (actionListener != null) {
                            actionListener.getView().showRenameDialog(item);
                        }
                        return true;
                    default:
                        return false;
                }
            });
            popupMenu.show();
        });

        h.itemView.setOnClickListener(v -> AppUtils.openMusicList(v.getContext(), item));
        h.itemView.setOnTouchListener(new PlaylistTouchListener(this, h));
        h.itemView.setOnLongClickListener(new PlaylistLongClickListener(this, h));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_item_1_line, parent, false);

        return new PlaylistViewHolder(view);
    }

    public void setActionListener(PlaylistsPresenter actionListener) {
        this.actionListener = actionListener;
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ImageButton moreButton;
        /**
         * findViewById's result is assigned to an ImageButton field, so the layout must declare
         * R.id.imageView as an ImageButton or a subclass.
         */
        public final ImageButton iconView;

        public PlaylistViewHolder(View view) {
            super(view);

            titleView = view
                    .findViewById(R.id.text_primary);
            moreButton = view.findViewById(R.id.more_btn);
            iconView = view.findViewById(R.id.imageView);
        }
    }
}
