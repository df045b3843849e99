/*
 * Adapter for the play queue. Each row shows a song's art, title and artist, a drag handle that
 * starts a drag through the listener, and an overflow menu whose actions go to the PlayerPresenter
 * or its view. A row tap plays the adapter's whole list from that row. Drag moves and swipes
 * change the player's queue first and then notify the list, so queue order and row order stay in
 * step. The equalizer shows only while highlightPlaying is true, on the row whose position equals
 * the player's current index.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.nowplaying;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import app.player.BaseListAdapter;
import app.player.PlayerPresenter;
import app.player.PlaylistDialogs;
import app.util.AppUtils;
import app.util.list.drag.ItemTouchAdapter;
import app.util.list.drag.ItemTouchViewHolder;
import app.util.list.drag.OnStartDragListener;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import pl.droidsonroids.gif.GifImageView;

public class SongAdapter extends BaseListAdapter<Song> implements ItemTouchAdapter {
    /**
     * Called when the handle is pressed; if null, pressing the handle starts nothing.
     */
    private final OnStartDragListener dragListener;
    /**
     * When false, no row shows the equalizer, whatever is playing.
     */
    private boolean highlightPlaying;
    /**
     * Owns the queue; every change made from this adapter goes to it before the matching notify
     * call.
     */
    private PlayerPresenter player;

    public SongAdapter(PlayerPresenter playerPresenter, OnStartDragListener onStartDragListener) {
        this.player = playerPresenter;
        this.dragListener = onStartDragListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_2_line, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
        // The item is looked up by the holder's adapter position, not the bound position. It may be
        // null, and then the art, texts and menu keep whatever they showed before.
        final Song item = getItem(viewHolder.getAdapterPosition());
        // Padding and handle visibility are set on every bind, so each row ends with no padding
        // and a visible handle, whatever it showed before.
        songViewHolder.itemView.setPadding(0, 0, 0, 0);
        songViewHolder.dragButton.setVisibility(View.VISIBLE);
        songViewHolder.dragButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Start dragging as soon as the handle is pressed down
                if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN && SongAdapter.this.dragListener != null) {
                    SongAdapter.this.dragListener.onStartDrag(songViewHolder);
                    // Returning false leaves the touch to the button as well, so its normal
                    // handling still runs after the drag starts.
                    return false;
                }
                return false;
            }
        });
        if (item != null) {
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(songViewHolder.albumArt.getContext()).load(item.getAlbumArt());
            requestBuilder.apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_music_note_grey_500_36dp));
            requestBuilder.into(songViewHolder.albumArt);
            songViewHolder.primaryText.setText(item.getTitle());
            songViewHolder.secondaryText.setText(item.getArtist());
            songViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_menu_song_playing, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.add_to_playlist:
                                    // A one-element id array passes the single song through the
                                    // same call used for album lists.
                                    SongAdapter.this.player.sendSongIds(new String[]{item.getId()});
                                    return true;
                                case R.id.add_to_queue:
                                    SongAdapter.this.player.addSong(item);
                                    // Rebinds every row, since the queue this list shows has
                                    // grown.
                                    SongAdapter.this.notifyDataSetChanged();
                                    return true;
                                case R.id.cut:
                                    AppUtils.editAudio(SongAdapter.this.player.getView(), item.getPath());
                                    return true;
                                case R.id.delete_song:
                                    SongAdapter.this.player.getView().confirmDeleteSong(item);
                                    return true;
                                case R.id.detail:
                                    PlaylistDialogs.showSongDetails(SongAdapter.this.player.getView(), item);
                                    return true;
                                case R.id.go_to_album:
                                    SongAdapter.this.player.openAlbum(item);
                                    return true;
                                case R.id.go_to_artist:
                                    SongAdapter.this.player.openArtist(item);
                                    return true;
                                case R.id.play_next:
                                    SongAdapter.this.player.enqueueSong(item);
                                    // The song goes right after the current one, so only that row
                                    // is announced; with current index 3 it is inserted at 4.
                                    SongAdapter.this.notifyItemInserted(SongAdapter.this.player.getCurrentIndex() + 1);
                                    return true;
                                case R.id.remove_from_queue:
                                    // The position is read at click time, not at bind time, so
                                    // earlier moves or removals do not shift which song is
                                    // removed.
                                    SongAdapter.this.player.removeSongAt(viewHolder.getAdapterPosition());
                                    SongAdapter.this.notifyItemRemoved(viewHolder.getAdapterPosition());
                                    return true;
                                case R.id.send:
                                    AppUtils.shareSong(SongAdapter.this.player.getView(), item);
                                    return true;
                                case R.id.set_as_ringtone:
                                    // The song id is recorded on the view before the ringtone
                                    // dialog opens.
                                    SongAdapter.this.player.getView().setPendingRingtone(item.getId());
                                    AppUtils.showSetRingtoneDialog(SongAdapter.this.player.getView(), item.getId(), item.getTitle());
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.show();
                }
            });
        }
        songViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SongAdapter.this.player != null) {
                    // Sends the whole list with the row's current position, so playback can start
                    // at this row within that list.
                    SongAdapter.this.player.playSongs(SongAdapter.this.getItems(), viewHolder.getAdapterPosition());
                }
            }
        });
        // Show the equalizer animation only on the item that is currently playing
        if (!this.highlightPlaying) {
            songViewHolder.equalizerView.setVisibility(View.GONE);
        } else if (viewHolder.getAdapterPosition() == this.player.getCurrentIndex()) {
            songViewHolder.equalizerView.setVisibility(View.VISIBLE);
            songViewHolder.equalizerView.setImageResource(R.drawable.equalizer_animate);
        } else {
            songViewHolder.equalizerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        this.player.swapQueueItems(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Every move is reported as accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the song from the queue before the row, so the positions of the two stay
        // aligned; swiping row 0 drops the first queued song.
        this.player.removeSongAt(position);
        notifyItemRemoved(position);
    }

    /**
     * Only sets the flag that onBindViewHolder reads; callers must notify the adapter for rows to
     * change.
     */
    public void setHighlightPlaying(boolean highlightPlaying) {
        this.highlightPlaying = highlightPlaying;
    }

    /**
     * Row holder that reports drag state through ItemTouchViewHolder: onItemSelected tints the row
     * with the panel color, and onItemClear sets it back to transparent.
     */
    private static class SongViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final ImageButton dragButton;
        public final GifImageView equalizerView;
        public final ImageView albumArt;
        public final ImageButton moreButton;
        public final TextView primaryText;
        public final TextView secondaryText;

        public SongViewHolder(View view) {
            super(view);
            this.primaryText = view.findViewById(R.id.text_primary);
            this.secondaryText = view.findViewById(R.id.text_secondary);
            this.dragButton = view.findViewById(R.id.drag_btn);
            this.moreButton = view.findViewById(R.id.more_btn);
            this.albumArt = view.findViewById(R.id.albumArt);
            this.equalizerView = view.findViewById(R.id.equalizer_animate);
        }

        @Override
        public void onItemClear() {
            this.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {
            this.itemView.setBackgroundColor(this.itemView.getResources().getColor(R.color.background_panel));
        }
    }
}
