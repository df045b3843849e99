/*
 * Joins every entry from Licenses.getLicenses() into one HTML text and shows it in an alert dialog
 * whose message links can be tapped.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.util.Licenses;

import com.galverex.optimus.mp3musicplayer.R;

public class LicenseDialog extends DialogFragment {

    public static LicenseDialog newInstance() {
        Bundle bundle = new Bundle();
        LicenseDialog dialog = new LicenseDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuffer licenseBuilder = new StringBuffer();
        int length = Licenses.getLicenses().size();
        for (int i = 0; i < length; i++) {
            licenseBuilder.append(Licenses.getLicenses().get(i));
            // Entries are separated by three newlines, with none after the last entry. For
            // example, two entries A and B become A, three newlines, B.
            if (i < length - 1) {
                licenseBuilder.append("\n\n\n");
            }
        }
        // Html.fromHtml ignores plain newlines, so each one becomes <br> to keep the line breaks
        // in the shown text.
        String license = licenseBuilder.toString().replaceAll("\n", "<br>");
        Spanned html = Html.fromHtml(license);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.license)
                .setMessage(html)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The message view is looked up after super.onStart has shown the dialog, which is why
        // link handling is set here rather than in onCreateDialog.
        final TextView textView = getDialog().findViewById(android.R.id.message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
