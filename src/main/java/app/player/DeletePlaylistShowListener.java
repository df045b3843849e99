/*
 * Once the delete dialog is shown, puts the caller's click listener on its positive button.
 * getButton returns the button only after the dialog exists, and a listener set on the button
 * replaces the dialog's default handler, so OK no longer closes the dialog by itself.
 */
package app.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

final class DeletePlaylistShowListener implements DialogInterface.OnShowListener {

    final AlertDialog dialog;
    final View.OnClickListener clickListener;

    DeletePlaylistShowListener(AlertDialog dialog, View.OnClickListener clickListener) {
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(clickListener);
    }
}
