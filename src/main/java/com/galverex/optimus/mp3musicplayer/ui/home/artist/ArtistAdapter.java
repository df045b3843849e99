/*
 * Binds each Artist to a two-line row with a fixed person icon, its title and its summary, and
 * wires the row's gestures. A row click opens the artist's music list, and the overflow button's
 * popup forwards play next, add to queue and add to playlist to the ArtistPresenter given through
 * setListener. ArtistTouchListener and ArtistLongClickListener share the bound holder and toggle
 * the selected state of its two text views. ArtistHolder looks up the row's views once per
 * inflated row.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.artist;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.BaseListAdapter;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;

public class ArtistAdapter extends BaseListAdapter<Artist> {
    /**
     * Set by the fragment after the adapter is built; while it is null, the three popup actions do
     * nothing but still report the click as handled.
     */
    private ArtistPresenter listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every listener is replaced on each bind because holders are recycled across positions,
        // and each lambda captures the artist of this bind.
        ArtistHolder vh = (ArtistHolder) holder;
        final Artist artist = getItem(position);
        vh.albumArt.setImageResource(R.drawable.ic_person_grey_500_36dp);
        vh.secondaryText.setText(artist.getSummary());
        vh.primaryText.setText(artist.getTitle());
        vh.moreButton.setOnClickListener(view -> {
            PopupMenu menu = new PopupMenu(view.getContext(), view);
            menu.getMenuInflater()
                    .inflate(R.menu.popup_menu_category, menu.getMenu());
            menu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.play_next: {
                        if (listener != null) {
                            listener.playNext(artist);
                        }
                        return true;
                    }
                    case R.id.add_to_queue: {
                        if (listener != null) {
                            listener.addToQueue(artist);
                        }
                        return true;
                    }
                    case R.id.add_to_playlist: {
                        if (listener != null) {
                            listener.addToPlaylist(artist);
                        }
                        return true;
                    }
                }
                // An id other than the three handled ones returns false, so the menu treats the
                // click as not handled.
                return false;
            });
            menu.show();
        });
        vh.itemView.setOnClickListener(view -> AppUtils.openMusicList(view.getContext(), artist));
        // A long press selects both texts and lifting the finger deselects them; neither listener
        // consumes the event.
        vh.itemView.setOnTouchListener(new ArtistTouchListener(this, vh));
        vh.itemView.setOnLongClickListener(new ArtistLongClickListener(this, vh));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_2_line, parent, false);
        return new ArtistHolder(v);
    }

    public void setListener(ArtistPresenter presenter) {
        this.listener = presenter;
    }

    public static class ArtistHolder extends RecyclerView.ViewHolder {
        public final TextView primaryText, secondaryText;
        public final ImageButton moreButton;
        public final ImageView albumArt;

        public ArtistHolder(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(R.id.text_primary);
            secondaryText = itemView.findViewById(R.id.text_secondary);
            moreButton = itemView.findViewById(R.id.more_btn);
            albumArt = itemView.findViewById(R.id.albumArt);
        }
    }
}
