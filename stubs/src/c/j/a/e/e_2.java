// Stand-in for rey MaterialLib's TimePickerDialog (c.j.a.e.e_2) and its Builder (e_2.a_2): a framework TimePicker in the dialog.
package c.j.a.e;

import android.content.Context;
import android.widget.TimePicker;

public class e_2 extends c.j.a.e.a_2 {
    private final TimePicker picker;

    e_2(Context context, int style, int hour, int minute, final e_2.a_2 builder) {
        super(context, style);
        picker = new TimePicker(getContext());
        picker.setHour(hour);
        picker.setMinute(minute);
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            private int oldHour = picker.getHour(), oldMinute = picker.getMinute();

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                builder.a(oldHour, oldMinute, hourOfDay, minuteOfHour);
                oldHour = hourOfDay;
                oldMinute = minuteOfHour;
            }
        });
        ownContent = picker;
    }

    /** The chosen hour, 0..23. */
    public int d() {
        return picker.getHour();
    }

    /** The chosen minute. */
    public int e() {
        return picker.getMinute();
    }

    /** Builds a time picker dialog starting at the given time. */
    public static class a_2 extends c.j.a.e.a_2.d_2 {
        private final int startHour, startMinute;

        public a_2(int style, int hour, int minute) {
            super(style);
            startHour = hour;
            startMinute = minute;
        }

        /** The picked time changed from old to new. */
        public void a(int oldHour, int oldMinute, int newHour, int newMinute) {
        }

        @Override
        c.j.a.e.a_2 createDialog(Context context) {
            return new e_2(context, style, startHour, startMinute, this);
        }
    }
}
