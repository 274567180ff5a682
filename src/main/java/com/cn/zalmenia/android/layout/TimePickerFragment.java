/*
 * Shows a time picker dialog that starts at the hour and minute given to setTime, and hands the
 * chosen time to a registered OnTimeSetListener.
 */
package com.cn.zalmenia.android.layout;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

public class TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {

    /**
     * Static, so one setting applies to every instance; it must be set before the dialog is
     * created.
     */
    public static boolean is24HourFormat = false;

    private int currentHour;
    private int currentMin;
    private TimePickerDialog timePickerDialog;


    interface OnTimeSetListener {

        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    private OnTimeSetListener onTimeSetListener;

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        timePickerDialog = new TimePickerDialog(getActivity(), this,
                currentHour, currentMin, is24HourFormat);
        return timePickerDialog;
    }

    /**
     * Read only when onCreateDialog builds the dialog, so call it before showing; without it the
     * dialog opens at 0:00.
     */
    public void setTime(int currentHour, int currentMin) {
        this.currentHour = currentHour;
        this.currentMin = currentMin;
    }

    /**
     * Forwards the dialog's result unchanged; with no listener set, the choice is dropped.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (onTimeSetListener != null) {
            onTimeSetListener.onTimeSet(view, hourOfDay, minute);
        }
    }
}
