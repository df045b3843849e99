/*
 * Runs when the name dialog appears. It focuses the text field, asks the input method to show the
 * keyboard, and puts a PlaylistNameClickListener on OK that reads this object's input and callback
 * fields. This has to happen in onShow, because the dialog's buttons are only available once it is
 * shown.
 */
package app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

final class PlaylistNameShowListener implements DialogInterface.OnShowListener {
    final Activity activity;
    final EditText input;
    final AlertDialog dialog;
    final PlaylistDialogs.PlaylistNameCallback callback;

    PlaylistNameShowListener(Activity activity, EditText input, AlertDialog dialog, PlaylistDialogs.PlaylistNameCallback callback) {

        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.requestFocus();
        // SHOW_IMPLICIT is a soft request, and the system may choose not to show the keyboard.
        inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new PlaylistNameClickListener(this));
    }
}
