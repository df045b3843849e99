/*
 * Shows an about dialog built from the about_dialog layout. Its license view swaps this dialog for
 * a LicenseDialog, and its only button closes it.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.galverex.optimus.mp3musicplayer.R;

public class AboutDialog extends DialogFragment {
    public static AboutDialog newInstance() {
        Bundle bundle = new Bundle();
        AboutDialog dialog = new AboutDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.about_dialog, null);
        // The license dialog is shown on the same fragment manager before this one is dismissed,
        // so the user moves straight from one dialog to the other.
        view.findViewById(R.id.license).setOnClickListener(v -> {
            LicenseDialog.newInstance().show(getFragmentManager(), null);
            dismiss();
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.about)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
