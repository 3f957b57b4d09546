// Stand-in for the colorpicker library's ColorPickerDialog: a dialog of preset colour swatches (plus alpha) and OK.
package com.jaredrummler.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * OK reports the chosen colour with onColorSelected(dialogId, colour); closing the dialog in any
 * way reports onDialogDismissed(dialogId). Both go to the Activity when it is a
 * ColorPickerDialogListener.
 */
public class ColorPickerDialog {
    private static final int[] PRESETS = {
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE, 0xFF795548,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFFFF5722};
    private static final int PER_ROW = 6;

    private final Builder builder;
    private int color;
    private View preview;

    private ColorPickerDialog(Builder builder) {
        this.builder = builder;
        color = builder.color;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int color = Color.BLACK;
        private int dialogTitle;
        private int dialogId;
        private boolean showAlphaSlider;

        /** Dialog type; the stand-in offers the same swatch picker for every type. */
        public Builder setDialogType(int dialogType) {
            // The type is ignored, so the stub always shows its fixed swatches. The library
            // switches between a custom colour picker and presets by this type.
            return this;
        }

        /** The colour shown first. */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /** Title string resource. */
        public Builder setDialogTitle(int titleRes) {
            dialogTitle = titleRes;
            return this;
        }

        /** The id handed back to the listener. */
        public Builder setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        public Builder setShowAlphaSlider(boolean showAlphaSlider) {
            this.showAlphaSlider = showAlphaSlider;
            return this;
        }

        public void show(Activity activity) {
            new ColorPickerDialog(this).show(activity);
        }
    }

    private void show(Activity activity) {
        final ColorPickerDialogListener listener = activity instanceof ColorPickerDialogListener
                ? (ColorPickerDialogListener) activity : null;
        int size = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        int margin = size / 10;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(size / 2, size / 2, size / 2, 0);
        preview = new View(activity);
        preview.setBackgroundColor(color);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));

        LinearLayout row = null;
        for (int i = 0; i < PRESETS.length; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(activity);
                root.addView(row);
            }
            final int preset = PRESETS[i];
            View swatch = new View(activity);
            swatch.setBackgroundColor(preset);
            swatch.setContentDescription(String.format("#%06X", preset & 0xFFFFFF));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the alpha chosen on the slider; without one, swatches are opaque.
                    setColor(builder.showAlphaSlider ? (color & 0xFF000000) | (preset & 0x00FFFFFF) : preset);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }

        if (builder.showAlphaSlider) {
            SeekBar alpha = new SeekBar(activity);
            alpha.setMax(255);
            alpha.setProgress(Color.alpha(color));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setColor((progress << 24) | (color & 0x00FFFFFF));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(alpha);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setView(root)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null)
                            listener.onColorSelected(builder.dialogId, color);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (listener != null)
                            listener.onDialogDismissed(builder.dialogId);
                    }
                });
        // With no title set, the stub shows none, where the library falls back to a default title
        // of its own.
        if (builder.dialogTitle != 0)
            dialog.setTitle(builder.dialogTitle);
        dialog.show();
    }

    private void setColor(int color) {
        this.color = color;
        preview.setBackgroundColor(color);
    }
}
