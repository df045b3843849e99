/*
 * Shows a 24-hour time picker in an alert dialog, preset from the hour and minute passed to
 * newInstance, and reports the chosen time to a listener set with setListener. OK sends onTimeSet
 * before the dialog closes. onDismiss follows on every close, whether by OK, cancel or otherwise.
 */
package com.galverex.optimus.mp3musicplayer.ui.home.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.TimePicker;

import com.galverex.optimus.mp3musicplayer.R;

public class TimePickerDialog extends DialogFragment {

    /**
     * The hour and minute travel in the arguments bundle, so they are read back in onCreateDialog
     * rather than kept in fields.
     */
    public static TimePickerDialog newInstance(int hour, int min) {
        Bundle bundle = new Bundle();
        bundle.putInt("hour", hour);
        bundle.putInt("min", min);
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.setArguments(bundle);
        return timePickerDialog;
    }

    /**
     * The listener is not kept in the arguments, so setListener must be called on each new
     * instance. While it is null, OK and dismissal report nothing.
     */
    private TimeSetListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TimePicker timePicker = new TimePicker(getActivity(), null, 3);
        timePicker.setIs24HourView(true);

        // setHour and setMinute exist from API 23. Older devices use the setCurrent methods
        // instead, and the OK handler branches the same way when reading the time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(getArguments().getInt("hour"));
            timePicker.setMinute(getArguments().getInt("min"));
        } else {
            timePicker.setCurrentHour(getArguments().getInt("hour"));
            timePicker.setCurrentMinute(getArguments().getInt("min"));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.timer_dialog_title)
                .setView(timePicker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Clearing focus commits a value still being typed into a picker field before
                    // the hour and minute are read.
                    timePicker.clearFocus();
                    if (listener != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            listener.onTimeSet(timePicker.getHour(), timePicker.getMinute());
                        } else {
                            listener.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface TimeSetListener {
        void onTimeSet(int hour, int minute);

        void onDismiss();
    }

    public void setListener(TimeSetListener l) {
        listener = l;
    }
}
