/*
 * Once the delete confirmation dialog is shown, replaces its positive button handler with
 * DeleteClickListener.
 */
package app.song.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

class DeleteShowListener implements DialogInterface.OnShowListener {

    final DeleteSongDialog owner;
    final AlertDialog dialog;
    final Song song;

    DeleteShowListener(DeleteSongDialog deleteSongDialog, AlertDialog alertDialog, Song song) {
        owner = deleteSongDialog;
        dialog = alertDialog;
        this.song = song;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Because the default handler is replaced, the confirmation stays up until the presenter
        // swaps in the progress dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteClickListener(this));
    }
}
