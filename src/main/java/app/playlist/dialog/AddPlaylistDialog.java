/*
 * Runs the add-to-playlist flow as a DialogFragment whose single Dialog is swapped by the
 * presenter: a spinner while playlists load, then a chooser of existing playlists, optionally a
 * name input for a new playlist, and a horizontal progress bar for large batches. The presenter
 * builds each dialog through the create methods and passes it to showDialog, which stores it for
 * onCreateDialog and re-shows the fragment if a dialog is already visible. The song ids travel in
 * the arguments bundle and are read by the click listeners once a playlist is picked or created.
 * dismissDialog disposes the presenter and closes the fragment.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.util.AppLog;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;

import java.util.List;

public class AddPlaylistDialog extends DialogFragment implements AddPlaylistView {

    /**
     * Bundle key for the String[] of song ids to add. createProgressDialog and both click
     * listeners read it.
     */
    static final String ARG_PAYLOAD = "s11";

    /**
     * Package-private so the click listeners can reach it. It is null after dismissDialog.
     */
    AddPlaylistPresenter presenter;
    /**
     * The dialog onCreateDialog hands back. The presenter replaces it at each step of the flow.
     */
    private Dialog currentDialog;

    public static AddPlaylistDialog newInstance(String[] payload) {
        Bundle args = new Bundle();
        args.putStringArray(ARG_PAYLOAD, payload);
        AddPlaylistDialog dialog = new AddPlaylistDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadPlaylists calls showDialog synchronously. At that point nothing is showing yet, so
        // the spinner is only stored, and the onCreateDialog call that follows returns it.
        if (presenter == null) {
            AppLog.verbose("AddPlaylistDialog", "onCreate() called");
            presenter = new AddPlaylistPresenter(this);
            //load all playlists
            presenter.loadPlaylists();
        }
    }

    @Override
    public void showDialog(Dialog dialog) {
        // When a dialog is already visible, the fragment is dismissed and shown again under the
        // same tag so that onCreateDialog runs again and returns the new dialog. Otherwise the
        // dialog is only stored for the first onCreateDialog.
        if (currentDialog != null && currentDialog.isShowing()) {
            dismiss();
            currentDialog = dialog;
            show(getFragmentManager(), getTag());
        } else
            currentDialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //the dialog to show is chosen by the presenter
        return currentDialog;
    }

    @Override
    public Context getContext() {
        // Fragment.getContext exists only from API 23 (M). Older devices fall back to the host
        // activity.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? super.getContext() : getActivity();
    }

    @Override
    public void dismissDialog() {
        AppLog.verbose("AddPlaylistDialog", "dismissDialog() called");
        // Disposing the presenter cancels its pending subscriptions before the fragment closes.
        presenter.dispose();
        presenter = null;

        dismiss();
    }

    /****************************SPINNER**************************/

    @Override
    public Dialog createSpinnerDialog() {
        AppLog.verbose("AddPlaylistDialog", "createSpinnerProgressDialog() called");
        ProgressDialog spinnerDialog = new ProgressDialog(getActivity());
        spinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        spinnerDialog.setTitle(R.string.add_to_playlist_title);
        return spinnerDialog;
    }

    /*******************************PROGRESS*************************/

    @Override
    public Dialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.add_to_playlist_title);
        // The maximum equals the number of songs. With 250 songs the bar reaches 100, 200 and then
        // 250/250.
        progressDialog.setMax(getArguments().getStringArray(ARG_PAYLOAD).length);
        progressDialog.setProgressNumberFormat("%1d/%2d songs");
        return progressDialog;
    }

    @Override
    public void setProgress(int progress) {
        // The update is ignored unless a ProgressDialog is on screen. With 100 songs or fewer, the
        // chooser or input dialog is still current, so the update is dropped.
        if (currentDialog != null && currentDialog.isShowing() && currentDialog instanceof ProgressDialog) {
            ((ProgressDialog) currentDialog).setProgress(progress);
        }
    }

    /****************************INPUT NAME******************************/

    public Dialog createInputDialog() {
        AppLog.verbose("AddPlaylistDialog", "createInputNameNewPlaylistDialog() called");
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_create_playlist, null, false);
        EditText input = v.findViewById(R.id.editText);
        // The positive button gets no listener here. NewPlaylistShowListener replaces its click
        // handler after showing, so an empty name keeps the dialog open instead of closing it.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_playlist_title)
                .setView(v)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dismiss())
                .create();
        dialog.setOnShowListener(new NewPlaylistShowListener(this, input, dialog));
        return dialog;
    }

    /****************************CHOOSE PLAYLIST**************************/

    //will show playlists in list + create new playlist toggle

    @Override
    public Dialog createChoosePlaylistDialog(List<Playlist> data) {
        AppLog.verbose("AddPlaylistDialog", "createChoosePlaylistDialog() called");
        // Titles are copied in list order, so a clicked row position indexes the same Playlist in
        // data. With an empty list, only the buttons are shown.
        String[] items = new String[data.size()];
        for (int i = 0, l = items.length; i < l; i++) {
            items[i] = data.get(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_playlist_title)
                .setItems(items, null)
                .setPositiveButton(R.string.new_playlist, (dialogInterface, i) -> showDialog(createInputDialog()))
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dismiss())
                .create();
        // Item clicks are wired through the list view once the dialog is shown, because setItems
        // was given no listener.
        dialog.setOnShowListener(new PlaylistShowListener(this, dialog, data));
        return dialog;
    }
}
