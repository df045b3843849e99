/*
 * Dialog operations the delete-song presenter and its callback need from the host fragment.
 */
package app.song.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galverex.optimus.mp3musicplayer.data.object.Song;

public interface DeleteSongView {

    void showDialog(Dialog dialog);

    Dialog createProgressDialog();

    void onSongDeleted(String name);

    Dialog createConfirmDialog(Song song);

    Context getContext();
}
