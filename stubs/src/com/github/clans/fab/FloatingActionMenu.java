// Stand-in for the clans FloatingActionMenu: a round toggle button that shows and hides its menu buttons above it.
package com.github.clans.fab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingActionMenu extends LinearLayout {

    public interface OnMenuToggleListener {
        void onMenuToggle(boolean opened);
    }

    private final FloatingActionButton menuButton;
    private OnMenuToggleListener toggleListener;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        menuButton = new FloatingActionButton(context);
        menuButton.setText("+");
        menuButton.setColorNormal(Color.rgb(233, 30, 99));
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) close(true); else open(true);
            }
        });
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isOpened() {
        return opened;
    }

    public void close(boolean animate) {
        // animate is ignored, so the menu buttons appear and vanish at once, whereas the library
        // animates them when it is true.
        if (opened) toggle(false);
    }

    public void open(boolean animate) {
        if (!opened) toggle(true);
    }

    public void removeAllMenuButtons() {
        removeViews(0, indexOfChild(menuButton));
    }

    /** The button shows while the menu is open. */
    public void addMenuButton(FloatingActionButton button) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = Math.round(8 * getResources().getDisplayMetrics().density);
        addView(button, indexOfChild(menuButton), params);
        button.setVisibility(opened ? VISIBLE : GONE);
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        toggleListener = listener;
    }

    private void toggle(boolean open) {
        opened = open;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) child.setVisibility(open ? VISIBLE : GONE);
        }
        menuButton.setText(open ? "\u00D7" : "+");
        if (toggleListener != null) toggleListener.onMenuToggle(open);
    }
}
