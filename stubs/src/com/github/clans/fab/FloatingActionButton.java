// Stand-in for the clans FloatingActionButton: a rounded, coloured button with an icon and a label.
package com.github.clans.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FloatingActionButton extends TextView {
    private int colorNormal = Color.DKGRAY;
    private int colorPressed = Color.GRAY;
    private int colorRipple = Color.GRAY;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(dp(8));
        setClickable(true);
        setFocusable(true);
        setButtonSize(0);
        updateBackground();
    }

    /** 0 = normal, 1 = mini. */
    public void setButtonSize(int size) {
        int pad = dp(size == 1 ? 6 : 12);
        setPadding(pad, pad, pad, pad);
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setLabelText(String text) {
        // The label is the button's own text beside its icon, whereas the library's button, an
        // ImageButton, shows its label as a separate view inside a FloatingActionMenu.
        setText(text);
    }

    public void setLabelTextColor(int color) {
        setTextColor(color);
    }

    public void setImageDrawable(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            int size = dp(24);
            drawable.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(drawable, null, null, null);
    }

    /** The ripple colour is shown while the button has focus. */
    public void setColors(int normal, int pressed, int ripple) {
        colorNormal = normal;
        colorPressed = pressed;
        colorRipple = ripple;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(colorPressed));
        // The ripple colour fills the focused state here, whereas the library uses it for the
        // touch ripple.
        states.addState(new int[]{android.R.attr.state_focused}, shape(colorRipple));
        states.addState(new int[0], shape(colorNormal));
        setBackground(states);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(28));
        shape.setColor(color);
        return shape;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
