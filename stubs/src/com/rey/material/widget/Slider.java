// Stand-in for rey MaterialLib's com.rey.material.widget.Slider: a SeekBar that reports value changes.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The value range is the SeekBar's: 0..100 unless the layout sets android:min / android:max.
 * Every value change, by the user or by setValue(float, boolean), reaches the OnPositionChangeListener.
 */
public class Slider extends SeekBar {

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
    }

    private OnPositionChangeListener positionListener;
    private int lastValue;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastValue = getProgress();
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int oldValue = lastValue;
                lastValue = progress;
                if (positionListener != null && oldValue != progress)
                    positionListener.onPositionChanged(Slider.this, fromUser, position(oldValue), position(progress), oldValue, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        positionListener = listener;
    }

    /** Sets the value (rounded, clamped to the range). */
    public void setValue(float value, boolean animation) {
        setProgress(Math.round(value), animation);
    }

    /** The value as a fraction 0..1 of the range. */
    private float position(int value) {
        int range = getMax() - getMin();
        return range == 0 ? 0f : (value - getMin()) / (float) range;
    }
}
