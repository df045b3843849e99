/*
 * Binds folder-tree nodes to one-line rows: a node with isExpanded true is shown as a folder with
 * its name, and any other node as a song with its file extension cut off. Row clicks call
 * FolderPresenter.openItem with the row position, and the overflow popup, chosen by node kind,
 * forwards each action to the same presenter. When showEqualizer is on, the row whose node path
 * matches the player's current song shows an animated equalizer. Touch and long-click listeners
 * toggle the title's selected state.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.folder;

import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.BaseListAdapter;
import app.tree.node.TreeNode;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

import pl.droidsonroids.gif.GifImageView;

public class FolderAdapter extends BaseListAdapter<TreeNode<String>> {
    /**
     * Set by the fragment from the player state; a change shows only after a rebind, which is why
     * the fragment calls notifyDataSetChanged after setting it.
     */
    private boolean showEqualizer;
    /**
     * Stays null until the fragment's onActivityCreated; while it is null, clicks and menu actions
     * do nothing and no equalizer is shown.
     */
    private FolderPresenter presenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderHolder vh = (FolderHolder) holder;
        final TreeNode<String> musicNode = getItem(position);
        // Reset on every bind so a recycled holder starts from a transparent background.
        vh.icon.setBackgroundColor(Color.TRANSPARENT);
        if (musicNode.isExpanded()) {
            vh.icon.setImageResource(R.drawable.ic_folder_open_grey_500_36dp);
            vh.title.setText(musicNode.getValue());
        } else {
            vh.icon.setImageResource(R.drawable.ic_music_note_grey_500_36dp);
            // Cuts the name at its last dot: "track.mp3" gives "track" and "a.b.mp3" gives "a.b".
            // A name with no dot (-1) or with only a leading dot (0) is kept whole, so ".nomedia"
            // stays ".nomedia".
            int nameEndPos = musicNode.getValue().lastIndexOf(".");
            if (nameEndPos <= 0) {
                nameEndPos = musicNode.getValue().length();
            }
            vh.title.setText(musicNode.getValue().substring(0,
                    nameEndPos));
        }
        vh.moreButton.setOnClickListener(view -> {
            PopupMenu menu = new PopupMenu(view.getContext(), view);
            // Folders get the category menu and songs get the song menu; the switch below covers
            // the ids of both, and an id that no case matches returns false.
            menu.getMenuInflater()
                    .inflate(musicNode.isExpanded() ? R.menu.popup_menu_category : R.menu.popup_menu_song,
                            menu.getMenu());
            menu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.go_to_artist: {
                        if (presenter != null) {
                            presenter.goToArtist(musicNode);
                        }
                        return true;
                    }
                    case R.id.go_to_album: {
                        if (presenter != null) {
                            presenter.goToAlbum(musicNode);
                        }
                        return true;
                    }
                    case R.id.set_as_ringtone: {
                        if (presenter != null) {
                            presenter.setAsRingtone(musicNode);
                        }
                        return true;
                    }
                    case R.id.send: {
                        if (presenter != null) {
                            presenter.share(musicNode);
                        }
                        return true;
                    }
                    case R.id.detail: {
                        if (presenter != null) {
                            presenter.showDetail(musicNode);
                        }
                        return true;
                    }
                    case R.id.cut: {
                        if (presenter != null) {
                            presenter.cut(musicNode);
                        }
                        return true;
                    }
                    case R.id.delete_song: {
                        if (presenter != null) {
                            presenter.onDeleteSong(musicNode);
                        }
                        return true;
                    }
                    case R.id.play_next: {
                        if (presenter != null) {
                            presenter.playNext(musicNode);
                        }
                        return true;
                    }
                    case R.id.add_to_queue: {
                        if (presenter != null) {
                            presenter.addToQueue(musicNode);
                        }
                        return true;
                    }
                    case R.id.add_to_playlist: {
                        if (presenter != null) {
                            presenter.addToPlaylist(musicNode);
                        }
                        return true;
                    }
                }
                return false;
            });
            menu.show();
        });
        vh.itemView.setOnClickListener(view -> {
            if (presenter != null) {
                // The position captured at bind time is what the presenter records as
                // selectedIndex and passes to visitChildAt.
                presenter.openItem(position);
            }
        });
        // Every branch sets the equalizer's visibility, so a recycled holder never keeps the
        // animation from an earlier row.
        if (showEqualizer && !musicNode.isExpanded() && presenter != null) {
            // Show Equalizer animation if song is not a folder and it's the currently playing one
            Song currentSong = presenter.getView().getPlayer().getCurrentSong();
            // TextUtils.equals treats two null paths as equal and a single null path as different.
            if (currentSong != null && TextUtils.equals(musicNode.getPath(), currentSong.getPath())) {
                // Starts the animation
                vh.equalizerView.setVisibility(View.VISIBLE);
                vh.equalizerView.setImageResource(R.drawable.equalizer_animate);
            } else {
                vh.equalizerView.setVisibility(View.GONE);
            }
        } else {
            vh.equalizerView.setVisibility(View.GONE);
        }
        // New touch and long-click listeners are built on every bind so that they act on this
        // holder.
        vh.itemView.setOnTouchListener(new FolderTouchListener(this, vh));
        vh.itemView.setOnLongClickListener(new FolderLongClickListener(this, vh));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_1_line, parent, false);
        return new FolderHolder(v);
    }

    public void setPresenter(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only stores the flag; callers must refresh the list for rows to change.
     */
    public void setShowEqualizer(boolean showEqualizer) {
        this.showEqualizer = showEqualizer;
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView icon;
        public final ImageButton moreButton;
        public final GifImageView equalizerView;

        public FolderHolder(View root) {
            super(root);
            title = root.findViewById(R.id.text_primary);
            icon = root.findViewById(R.id.imageView);
            moreButton = root.findViewById(R.id.more_btn);
            equalizerView = root.findViewById(R.id.equalizer_animate);
        }
    }
}
