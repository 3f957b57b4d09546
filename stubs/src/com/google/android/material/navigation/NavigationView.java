// Stand-in for material NavigationView: lists the items of a menu resource (android:entries="@menu/...") as tappable rows.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;
    private ColorStateList iconTint;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        PopupMenu holder = new PopupMenu(context, this);
        menu = holder.getMenu();
        // The menu comes from android:entries, whereas the library's NavigationView reads
        // app:menu.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) holder.getMenuInflater().inflate(menuRes, menu);
        showItems();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Null keeps the icons' own colours. */
    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        showItems();
    }

    /** The rows are rebuilt whenever the view is shown, so changed titles and icons appear. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Menu edits show only when the rows are rebuilt here or by a tint change, whereas the
        // library's view updates as the menu changes. Submenu items are never listed as rows.
        if (visibility == VISIBLE && menu != null) showItems();
    }

    private void showItems() {
        removeAllViews();
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setCompoundDrawablePadding(pad);
            row.setEnabled(item.isEnabled());
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                if (icon.getBounds().isEmpty()) icon.setBounds(0, 0, pad * 3 / 2, pad * 3 / 2);
                if (iconTint != null) icon.setTintList(iconTint);
                row.setCompoundDrawables(icon, null, null, null);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onNavigationItemSelected(item) && item.isCheckable()) {
                        item.setChecked(true);
                    }
                }
            });
            addView(row);
        }
    }
}
