// Stand-in for the colorpicker library's ColorPickerDialogListener: hears the colour picked and the dialog closing.
package com.jaredrummler.android.colorpicker;

public interface ColorPickerDialogListener {
    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}
