/*
 * Holds the playlists behind the chooser dialog and attaches the row click handler to its list
 * view once the dialog is shown.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

class PlaylistShowListener implements DialogInterface.OnShowListener {

    final AddPlaylistDialog owner;
    final AlertDialog dialog;
    final List<Playlist> playlists;

    PlaylistShowListener(AddPlaylistDialog owner, AlertDialog dialog, List<Playlist> data) {
        this.owner = owner;
        this.dialog = dialog;
        playlists = data;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The dialog's list view is only usable after the dialog is shown.
        dialog.getListView().setOnItemClickListener(new PlaylistItemClickListener(this));
    }
}
