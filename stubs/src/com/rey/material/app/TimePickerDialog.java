// Stand-in for rey MaterialLib's com.rey.material.app.TimePickerDialog and its Builder: a framework TimePicker in the dialog.
package com.rey.material.app;

import android.content.Context;
import android.widget.TimePicker;

public class TimePickerDialog extends Dialog {
    private final TimePicker picker;

    TimePickerDialog(Context context, int style, int hour, int minute, final TimePickerDialog.Builder builder) {
        super(context, style);
        picker = new TimePicker(getContext());
        picker.setHour(hour);
        picker.setMinute(minute);
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            private int oldHour = picker.getHour(), oldMinute = picker.getMinute();

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                builder.onTimeChanged(oldHour, oldMinute, hourOfDay, minuteOfHour);
                oldHour = hourOfDay;
                oldMinute = minuteOfHour;
            }
        });
        ownContent = picker;
    }

    /** The chosen hour, 0..23. */
    public int getHour() {
        return picker.getHour();
    }

    /** The chosen minute. */
    public int getMinute() {
        return picker.getMinute();
    }

    /** Builds a time picker dialog starting at the given time. */
    public static class Builder extends Dialog.Builder {
        private final int startHour, startMinute;

        public Builder(int style, int hour, int minute) {
            super(style);
            startHour = hour;
            startMinute = minute;
        }

        /** The picked time changed from old to new. */
        public void onTimeChanged(int oldHour, int oldMinute, int newHour, int newMinute) {
        }

        @Override
        Dialog createDialog(Context context) {
            return new TimePickerDialog(context, style, startHour, startMinute, this);
        }
    }
}
