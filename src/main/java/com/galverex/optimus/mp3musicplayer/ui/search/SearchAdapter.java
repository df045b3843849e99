/*
 * Shows search results as a flat list of collapsible category headers followed by their result
 * rows. Tapping a header inserts its children right after it or removes them, then redraws the
 * whole list; tapping a row plays a song or opens the album, artist, playlist or genre list. The
 * overflow button opens a popup menu chosen by item type, and its actions run through the
 * SearchPresenter. When highlightPlaying is on, the row of the song now playing shows an animated
 * equalizer. setPresenter must be called before any menu action or highlighted bind, since those
 * use the presenter directly.
 */
package com.galverex.optimus.mp3musicplayer.ui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.player.BaseListAdapter;
import app.player.PlaylistDialogs;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.SearchItem;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SearchAdapter extends BaseListAdapter<SearchItem>{
    private SearchPresenter presenter;
    /**
     * Set by the fragment from the player's playing state; while false no row shows the equalizer.
     */
    private boolean highlightPlaying;

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final SearchItem item = getItem(position);
        // Header rows expand or collapse their children in place
        holder.itemView.setOnClickListener(v -> {
            if (item.isHeader()) {
                item.setExpanded(!item.isExpanded());
                if (item.isExpanded()) {
                    // Children go in right after the header's position. Example: a header at 3
                    // with two children puts them at 4 and 5.
                    getItems().addAll(position + 1, item.getChildren());
                } else {
                    for (SearchItem child : item.getChildren()) {
                        // Children are removed by object equality from the backing list, wherever
                        // they now sit.
                        getItems().remove(child);
                    }
                }
                // A full refresh, since inserting or removing shifts every later position.
                notifyDataSetChanged();
            }
        });
        // One layout serves both kinds of row; the views of the other kind are hidden.
        if (item.isHeader()) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.containerLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(getTitle(item, holder.titleText.getContext()));
            holder.arrowButton.setImageResource(item.isExpanded() ?
                    R.drawable.ic_arrow_drop_up_black_36dp :
                    R.drawable.ic_arrow_drop_down_black_36dp);
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.containerLayout.setVisibility(View.GONE);
            holder.primaryText.setText(item.getMusic().getTitle());
            bindActions(holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_search, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Chooses the popup menu and thumbnail by item type, then wires the menu, row tap, equalizer
     * and selection listeners. Holders are recycled, so every listener and the equalizer
     * visibility are set again on each bind.
     */
    private void bindActions(final ItemViewHolder holder, final SearchItem item) {
        final int menuResId;
        // Item types: 1 song, 2 album, 3 artist, 4 playlist, 5 genre
        switch (item.getType()) {
            case 1:
                menuResId = R.menu.popup_menu_song;
                Song song = (Song) item.getMusic();
                // Glide loads the album art into the thumbnail, showing the placeholder icon while
                // it loads.
                RequestBuilder<Drawable> songRequest = Glide.with(holder.imageView.getContext()).load(song.getAlbumArt());
                songRequest.apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_music_note_grey_500_36dp));
                songRequest.into(holder.imageView);
                break;
            case 3:
                menuResId = R.menu.popup_menu_category;
                holder.imageView.setImageResource(R.drawable.ic_person_grey_500_36dp);
                break;
            case 2:
                menuResId = R.menu.popup_menu_category;
                Album album = (Album) item.getMusic();
                RequestBuilder<Drawable> albumRequest = Glide.with(holder.imageView.getContext()).load(album.getAlbumArt());
                albumRequest.apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_album_grey_500_36dp));
                albumRequest.into(holder.imageView);
                break;
            case 5:
                menuResId = R.menu.popup_menu_category;
                holder.imageView.setImageResource(R.drawable.ic_library_music_grey_500_36dp);
                break;
            case 4:
                menuResId = R.menu.popup_menu_playlist;
                holder.imageView.setImageResource(R.drawable.ic_queue_music_grey_500_36dp);
                break;
            default:
                menuResId = R.menu.popup_menu_category;
        }
        // menuResId is final so the click lambda can capture it. The casts below assume that each
        // action appears only in the menu of the matching item type: song actions for type 1,
        // playlist actions for type 4.
        holder.moreButton.setOnClickListener(v -> {
            final PopupMenu popupMenu = new PopupMenu(
                    v.getContext(), v);
            popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.add_to_queue:
                        presenter.addToQueue(item);
                        return true;
                    case R.id.play_next:
                        presenter.playNext(item);
                        return true;
                    case R.id.add_to_playlist:
                        presenter.addToPlaylist(item);
                        return true;
                    case R.id.send:
                        AppUtils.shareSong(presenter.getView().getContext(), (Song) item.getMusic());
                        return true;
                    case R.id.go_to_album:
                        presenter.getView().getPlayer().openAlbum((Song) item.getMusic());
                        return true;
                    case R.id.go_to_artist:
                        presenter.getView().getPlayer().openArtist((Song) item.getMusic());
                        return true;
                    case R.id.detail:
                        PlaylistDialogs.showSongDetails(presenter.getView().getContext(), (Song) item.getMusic());
                        return true;
                    case R.id.set_as_ringtone:
                        Song song = (Song) item.getMusic();
                        // The song id is stored on the player's view before the ringtone dialog
                        // opens.
                        presenter.getView().getPlayer().getView().setPendingRingtone(song.getId());
                        AppUtils.showSetRingtoneDialog(presenter.getView().getPlayer().getView(),
                                song.getId(), song.getTitle());
                        return true;
                    case R.id.rename:
                        presenter.getView().showRenameDialog((Playlist) item.getMusic());
                        return true;
                    case R.id.delete_playlist:
                        presenter.getView().showConfirmDialog((Playlist) item.getMusic());
                        return true;
                    case R.id.delete_song:
                        // The fragment forwards it to the activity's confirmDeleteSong.
                        presenter.getView().confirmDeleteSong((Song) item.getMusic());
                        return true;
                    case R.id.cut:
                        AppUtils.editAudio(presenter.getView().getContext(), ((Song) item.getMusic()).getPath());
                        return true;
                }
                // Unhandled ids return false so the menu click is not consumed.
                return false;
            });
            popupMenu.show();
        });
        // Replaces the header toggle set in onBindViewHolder. A song plays as a one-item queue
        // starting at index 0; the other four types open their music list. Nothing happens until a
        // presenter is set.
        holder.itemView.setOnClickListener(v -> {
            if (presenter != null) {
                switch (item.getType()) {
                    case 1:
                        List<Song> temp = new ArrayList<>();
                        temp.add((Song) item.getMusic());
                        presenter.getView().getPlayer().playSongs(temp, 0);
                        break;
                    case 2:
                    case 5:
                    case 3:
                    case 4:
                        AppUtils.openMusicList(v.getContext(), item.getMusic());
                        break;
                }
            }
        });
        // The equalizer shows only while playback is on and this row's song id equals the current
        // song's; every other row, non-song types included, hides it, which also clears a recycled
        // holder.
        if (highlightPlaying && item.getType() == 1) {
            Song song = (Song) item.getMusic();
            Music songPlaying = presenter.getView().getPlayer().getCurrentSong();
            if (song != null && songPlaying != null && song.getId().equals(songPlaying.getId())) {
                holder.equalizerView.setVisibility(View.VISIBLE);
                holder.equalizerView.setImageResource(R.drawable.equalizer_animate);
            } else {
                holder.equalizerView.setVisibility(View.GONE);
            }
        } else {
            holder.equalizerView.setVisibility(View.GONE);
        }
        // Long press selects the title text and the end of a touch deselects it.
        holder.itemView.setOnTouchListener(new SelectionResetTouchListener(this, holder));
        holder.itemView.setOnLongClickListener(new SelectionLongClickListener(this, holder));
    }

    /**
     * Header labels are format strings filled with the child count. Example: a song header with 12
     * children passes 12 to R.string.song_title. An unknown type gives an empty label.
     */
    private String getTitle(SearchItem header, Context context) {
        switch (header.getType()) {
            case 1:
                return context.getString(R.string.song_title, header.getChildren().size());
            case 2:
                return context.getString(R.string.album_title, header.getChildren().size());
            case 3:
                return context.getString(R.string.artist_title, header.getChildren().size());
            case 4:
                return context.getString(R.string.playlist_title, header.getChildren().size());
            case 5:
                return context.getString(R.string.genre_title, header.getChildren().size());
            default:
                return "";
        }
    }

    public void setHighlightPlaying(boolean highlightPlaying) {
        this.highlightPlaying = highlightPlaying;
    }

    /**
     * One holder serves both header and result rows; every view is looked up once, here.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView primaryText;
        public final ImageButton moreButton;
        public final ImageButton imageView;
        public final GifImageView equalizerView;
        public final TextView titleText;
        public final ImageButton arrowButton;
        public final View containerLayout;
        public final View itemLayout;


        public ItemViewHolder(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(R.id.text_primary);
            titleText = itemView.findViewById(R.id.title);
            moreButton = itemView.findViewById(R.id.more_btn);
            imageView = itemView.findViewById(R.id.imageView);
            arrowButton = itemView.findViewById(R.id.arrow);
            containerLayout = itemView.findViewById(R.id.container_layout);
            itemLayout = itemView.findViewById(R.id.item_layout);
            equalizerView = itemView.findViewById(R.id.equalizer_animate);
        }
    }
}
