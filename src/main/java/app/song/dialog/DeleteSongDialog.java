/*
 * Runs the delete-song flow as a DialogFragment. onCreate builds the presenter, which shows a
 * confirmation for the song in the arguments. Confirming swaps in a non-cancelable spinner while
 * the delete runs. onSongDeleted then disposes the presenter, shows a success or failure toast and
 * closes the fragment. showDialog stores the dialog that onCreateDialog returns and re-shows the
 * fragment when one is already visible.
 */
package app.song.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Song;

public class DeleteSongDialog extends DialogFragment implements DeleteSongView {

    /**
     * Package-private so DeleteClickListener can reach it. It is set to null once a result
     * arrives.
     */
    DeleteSongPresenter presenter;
    private Dialog dialog;
    /**
     * Set by the caller before showing and passed to the presenter when the user confirms.
     */
    DeleteSongPresenter.OnSongDeletedListener listener;

    @Override
    public Context getContext() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? super.getContext() : getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the presenter stores the confirmation dialog before onCreateDialog asks for it.
        if (presenter == null) {
            presenter = new DeleteSongPresenter(this);
            //show confirm dialog
            presenter.confirmDelete(getArguments().getParcelable("song"));
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }

    /**
     * The song is stored under the "song" key that onCreate reads back.
     */
    public static DeleteSongDialog newInstance(Song song) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        DeleteSongDialog dialog = new DeleteSongDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSongDeletedListener(DeleteSongPresenter.OnSongDeletedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog createProgressDialog() {
        // Turned off while deleting, so the user cannot cancel during the delete.
        setCancelable(false);
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.deleting));
        return progressDialog;
    }

    @Override
    public Dialog createConfirmDialog(Song s) {
        // The confirm step stays cancelable.
        setCancelable(true);
        AlertDialog confirmDialog = new AlertDialog.Builder(getActivity())
                .setTitle(s.getTitle())
                .setMessage(R.string.delete_song_message)
                .setPositiveButton(R.string.delete, null)
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
        confirmDialog.setOnShowListener(new DeleteShowListener(this, confirmDialog, s));
        return confirmDialog;
    }

    @Override
    public void showDialog(Dialog newDialog) {
        // As in the add-to-playlist dialog, when a dialog is already showing, the fragment is
        // dismissed and re-shown so that onCreateDialog returns the new dialog.
        if (dialog != null && dialog.isShowing()) {
            dismiss();
            dialog = newDialog;
            show(getFragmentManager(), getTag());
        } else
            dialog = newDialog;
    }

    @Override
    public void onSongDeleted(String name) {
        //done
        //no longer reuse -> dispose
        presenter.dispose();
        presenter = null;

        // ERROR_SIG marks failure. Any other value is the deleted song's title, used in the
        // success message.
        if (DeleteSongPresenter.ERROR_SIG.equals(name)) {
            //error
            //notify toast
            Toast.makeText(getActivity(), getString(R.string.delete_song_failed), Toast.LENGTH_SHORT).show();
        } else
            //notify toast
            Toast.makeText(getActivity(), getString(R.string.deleted, name), Toast.LENGTH_SHORT).show();

        //done
        dismiss();
    }
}
