/*
 * Prepares the new-playlist input dialog when it appears: it opens the soft keyboard on the name
 * field and installs the OK-button handler.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NewPlaylistShowListener implements DialogInterface.OnShowListener {

    final AddPlaylistDialog owner;
    final EditText input;
    final AlertDialog dialog;

    NewPlaylistShowListener(AddPlaylistDialog owner, EditText editText, AlertDialog dialog) {
        this.owner = owner;
        input = editText;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // SHOW_IMPLICIT only asks for the keyboard and does not force it open.
        InputMethodManager imm = ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        input.requestFocus();
        // The button only exists once the dialog is shown, which is why this is done here.
        // Replacing the button's click listener skips the dialog's dismiss-on-click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new NewPlaylistClickListener(this));
        //this override dismiss
    }
}
