/*
 * Actions the add-to-playlist presenter and its callbacks need from the dialog host: building each
 * step's dialog, swapping it in, updating progress, getting a Context and closing.
 */
package app.playlist.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

public interface AddPlaylistView {

    void showDialog(Dialog dialog);

    Dialog createProgressDialog();

    void setProgress(int progress);

    Context getContext();

    void dismissDialog();

    /*************SPINNER*******************/

    Dialog createSpinnerDialog();

    /******************CHOOSE DIALOG********************/

    Dialog createChoosePlaylistDialog(List<Playlist> data);
}
