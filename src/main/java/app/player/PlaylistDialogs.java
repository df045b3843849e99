/*
 * Builds the playlist dialogs and a song details dialog. Each of the three create methods returns
 * a dialog that has not been shown. In each, OK is given a null handler in the builder and wired
 * in an OnShowListener instead, so OK runs the supplied listener or callback and leaves closing
 * the dialog to it. Cancel dismisses each dialog. showSongDetails builds its dialog and shows it
 * at once.
 */
package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.util.StoragePaths;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class PlaylistDialogs {
    public static AlertDialog createPlaylistDialog(Activity activity, PlaylistNameCallback callback) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The view is inflated with no parent and not attached, because setView places it in the
        // dialog.
        View convertView = inflater.inflate(R.layout.layout_create_playlist,null, false);

        EditText input = convertView.findViewById(R.id.editText);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rename_playlist)
                .setView(convertView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        // PlaylistNameShowListener focuses the field, shows the keyboard, and wires OK so that
        // only non-empty text reaches the callback.
        dialog.setOnShowListener(new PlaylistNameShowListener(activity, input, dialog, callback));
        return dialog;
    }

    public static AlertDialog createRemoveDialog(Activity activity, String name, View.OnClickListener clickListener) {

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(R.string.remove_from_playlist_message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.setOnShowListener(new RemovePlaylistShowListener(dialog, clickListener));
        return dialog;
    }

    public static AlertDialog createDeleteDialog(Activity activity, String name, View.OnClickListener clickListener) {

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(R.string.delete_playlist_message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.setOnShowListener(new DeletePlaylistShowListener(dialog, clickListener));
        return dialog;
    }


    /**
     * The name arrives exactly as typed, with no trimming, so text made only of spaces still gets
     * through.
     */
    public interface PlaylistNameCallback {
        void onNameEntered(String name);
    }


    public static void showSongDetails(Context context, Song song) {
        if (song != null) {
            String filePath = null, detailMessage;
            // Paths under the external storage root are shown relative to it: a root P with a file
            // path of P + "/Music/a.mp3" displays "/Music/a.mp3". Other paths are shown in full.
            if (song.getPath().startsWith(StoragePaths.externalStoragePath)) {
                filePath = song.getPath().substring(StoragePaths.externalStoragePath.length());
            } else {
                filePath = song.getPath();
            }
            detailMessage = context.getString(R.string.name) + ": " + song.getTitle() + "\n"
                    + context.getString(R.string.album) + ": " + song.getAlbum() + "\n"
                    + context.getString(R.string.artist) + ": " + song.getArtist() + "\n"
                    + context.getString(R.string.path) + ": " + filePath;
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.detail)
                    .setMessage(detailMessage)
                    .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                    .create();
            // Shown at once with only a Cancel button. A null song shows nothing.
            dialog.show();
        }
    }
}
