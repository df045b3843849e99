/*
 * Binds songs to two-line list rows. Each bind loads the album art through Glide and sets the
 * title and artist. It also wires a popup menu whose items forward to SongPresenter, the fragment
 * or the player controller. A row tap plays the whole list from that row, and the row of the song
 * now playing gets an equalizer badge. SongFragment sets the presenter, source type and highlight
 * flag before rows bind. The menu actions and the highlight check use the presenter without a null
 * check; only the row tap checks it.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.songlist;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import app.player.BaseListAdapter;
import app.player.PlaylistDialogs;
import app.util.AppUtils;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import pl.droidsonroids.gif.GifImageView;

public class SongAdapter extends BaseListAdapter<Song> {
    /**
     * When true, only the row whose song id matches the player's current song shows the animated
     * equalizer.
     */
    private boolean highlightPlaying;
    private SongPresenter presenter;
    /**
     * Numeric source kind taken from the fragment's "s3" argument. The value 3 is the kind
     * SongPresenter loads through PlaylistSongsSource.
     */
    private int sourceType;

    public void setPresenter(SongPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SongViewHolder songHolder = (SongViewHolder) holder;
        // The item is read at the holder's current adapter position rather than at the position
        // parameter.
        final Song song = getItem(holder.getAdapterPosition());
        RequestBuilder<Drawable> load = Glide.with(songHolder.albumArt.getContext())
                .load(song.getAlbumArt());
        // The placeholder note icon shows while the art loads.
        load.apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_music_note_grey_500_36dp));
        load.into(songHolder.albumArt);
        songHolder.primaryText.setText(song.getTitle());
        songHolder.secondaryText.setText(song.getArtist());
        int optionRes;
        // Playlist rows (source 3) get their own menu. Every other source uses the general song
        // menu.
        if (sourceType == 3) {
            optionRes = R.menu.popup_menu_song_in_playlist;
        } else {
            optionRes = R.menu.popup_menu_song;
        }
        // Listeners are replaced on every bind, so a recycled holder always acts on the song now
        // bound to it, which the lambdas capture.
        songHolder.moreButton.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
            popupMenu.getMenuInflater().inflate(optionRes, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                // Handled items return true. Any id not listed here returns false, so the menu
                // reports it unhandled.
                switch (item.getItemId()) {
                    case R.id.add_to_playlist:
                        presenter.addToPlaylist(song);
                        return true;
                    case R.id.cut:
                        AppUtils.editAudio(presenter.getView().getContext(), song.getPath());
                        return true;
                    case R.id.set_as_ringtone:
                        // The song id is stored as pending on the player's view before the
                        // ringtone dialog for that same id opens.
                        presenter.getView().getPlayerController().getView().setPendingRingtone(song.getId());
                        AppUtils.showSetRingtoneDialog(presenter.getView().getPlayerController().getView(), song.getId(), song.getTitle());
                        return true;
                    case R.id.go_to_album:
                        presenter.getView().getPlayerController().openAlbum(song);
                        return true;
                    case R.id.go_to_artist:
                        presenter.getView().getPlayerController().openArtist(song);
                        return true;
                    case R.id.add_to_queue:
                        presenter.addToQueue(song);
                        return true;
                    case R.id.play_next:
                        presenter.playNext(song);
                        return true;
                    case R.id.remove_from_playlist:
                        // Removal goes through the fragment's confirm dialog, which calls
                        // SongPresenter.deleteSong with the fragment's "s4" argument as the
                        // playlist id.
                        presenter.getView().confirmDelete(song);
                        return true;
                    case R.id.detail:
                        PlaylistDialogs.showSongDetails(presenter.getView().getContext(), song);
                        return true;
                    case R.id.send:
                        AppUtils.shareSong(presenter.getView().getContext(), song);
                        return true;
                    case R.id.delete_song:
                        // The fragment passes this straight to its player's confirmDeleteSong.
                        presenter.getView().deleteSong(song);
                        return true;
                    default:
                        return false;
                }
            });
            popupMenu.show();
        });

        holder.itemView.setOnClickListener(v -> {
            // Playback starts at this row but receives the adapter's entire list, so later songs
            // follow in list order. Before a presenter is set, the tap does nothing.
            if (presenter != null) {
                presenter.playFromList(getItems(), holder.getAdapterPosition());
            }
        });
        if (highlightPlaying) {
            Music music = presenter.getView().getPlayerController().getCurrentSong();
            // Matching is by id. Example: if the current song has id "7", only the row whose song
            // id equals "7" shows the badge, and a null current song hides the badge on every row.
            if (music == null || !song.getId().equals(music.getId())) {
                songHolder.equalizerView.setVisibility(View.GONE);
            } else {
                songHolder.equalizerView.setVisibility(View.VISIBLE);
                songHolder.equalizerView.setImageResource(R.drawable.equalizer_animate);
            }
        } else {
            // The badge is hidden explicitly, because a recycled row could still show it from an
            // earlier bind.
            songHolder.equalizerView.setVisibility(View.GONE);
        }
        // Together these two listeners set both text lines selected during a long press and clear
        // them when the finger lifts.
        holder.itemView.setOnTouchListener(new SelectionResetListener(this, songHolder));
        holder.itemView.setOnLongClickListener(new LongPressSelectListener(this, songHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_2_line, parent, false);
        return new SongViewHolder(listItem);

    }

    public void setHighlightPlaying(boolean highlightPlaying) {
        this.highlightPlaying = highlightPlaying;
    }

    /**
     * Looks up the row's views once per inflated row, so later binds reuse them without searching
     * again.
     */
    static class SongViewHolder extends RecyclerView.ViewHolder {

        public final TextView primaryText;
        public final TextView secondaryText;
        public final ImageButton moreButton;
        public final ImageView albumArt;
        public final GifImageView equalizerView;

        public SongViewHolder(View itemView) {
            super(itemView);
            this.primaryText = itemView.findViewById(R.id.text_primary);
            this.secondaryText = itemView.findViewById(R.id.text_secondary);
            this.moreButton = itemView.findViewById(R.id.more_btn);
            this.albumArt = itemView.findViewById(R.id.albumArt);
            this.equalizerView = itemView.findViewById(R.id.equalizer_animate);
        }
    }
}
