/*
 * Grid adapter for albums. Each cell shows the title, the artist and cover art loaded with Glide.
 * A tap opens that album's song list, and an overflow menu forwards add-to-playlist, add-to-queue
 * and play-next to the presenter. The presenter arrives later through setPresenter, so a menu
 * action picked before then is consumed but does nothing. The host is kept only when it is a
 * HomeActivity, and it is then used as the activity for the shared element transition.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.list.album;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.player.BaseListAdapter;
import app.player.BasePlayerActivity;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.ui.home.HomeActivity;

public class AlbumAdapter extends BaseListAdapter<Album> {
    /**
     * Null when the adapter was built with another BasePlayerActivity subclass.
     */
    private HomeActivity homeActivity;
    /**
     * Null until setPresenter runs; every menu branch checks it before use.
     */
    private AlbumPresenter presenter;

    public AlbumAdapter(BasePlayerActivity basePlayerActivity) {
        if (basePlayerActivity instanceof HomeActivity) {
            this.homeActivity = (HomeActivity) basePlayerActivity;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every item uses the grid cell layout; viewType is not consulted.
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_grid, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        // The bound position is used directly, and the item is dereferenced without a null check.
        final Album item = getItem(position);
        albumViewHolder.titleText.setText(item.getTitle());
        albumViewHolder.subtitleText.setText(item.getArtist());
        // A new listener is set on each bind and captures this bind's album, so a recycled cell
        // acts on the album it shows now.
        albumViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_category, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            // Each handled id returns true whether or not a presenter is set, so
                            // the click counts as consumed either way.
                            case R.id.add_to_playlist:
                                if (AlbumAdapter.this.presenter != null) {
                                    AlbumAdapter.this.presenter.addToPlaylist(item);
                                    return true;
                                }
                                return true;
                            case R.id.add_to_queue:
                                if (AlbumAdapter.this.presenter != null) {
                                    AlbumAdapter.this.presenter.addToQueue(item);
                                    return true;
                                }
                                return true;
                            case R.id.play_next:
                                if (AlbumAdapter.this.presenter != null) {
                                    AlbumAdapter.this.presenter.playNext(item);
                                    return true;
                                }
                                return true;
                            // Ids other than the three handled ones return false, leaving them
                            // unconsumed.
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide.with(albumViewHolder.coverImage.getContext()).load(item.getAlbumArt());
        // centerCrop scales the art to fill the view and crops the rest, and the album drawable
        // shows while the image loads.
        requestBuilder.apply(new RequestOptions().centerCrop().placeholder(R.drawable.album));
        // Loading into the same ImageView replaces any earlier request for it, so a recycled cell
        // does not end up with a slower, older cover.
        requestBuilder.into(albumViewHolder.coverImage);
        albumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use a shared element transition for the cover where supported
                if (AppUtils.isLollipopOrHigher()) {
                    // The cover view is the shared element under the name albumArt, and the opened
                    // screen must use the same transition name for the animation to match.
                    AppUtils.openMusicListWithOptions(view.getContext(), item, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(AlbumAdapter.this.homeActivity, albumViewHolder.coverImage, "albumArt"));
                } else {
                    // Older platforms open the same list without a transition.
                    AppUtils.openMusicList(view.getContext(), item);
                }
            }
        });
    }

    /**
     * Rows read this field at click time, so rows that are already bound use the new presenter
     * without a rebind.
     */
    public void setPresenter(AlbumPresenter albumPresenter) {
        this.presenter = albumPresenter;
    }

    /**
     * Looks up the cell's views once per holder, so binding does not search the layout again.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        /**
         * Holds the same view as the inherited itemView, which this field hides.
         */
        public final View itemView;
        public final ImageButton moreButton;
        public final TextView subtitleText;
        public final TextView titleText;

        public AlbumViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.titleText = view.findViewById(R.id.text_primary);
            this.subtitleText = view.findViewById(R.id.text_secondary);
            this.moreButton = view.findViewById(R.id.more_btn);
            this.coverImage = view.findViewById(R.id.imageView);
        }
    }
}
