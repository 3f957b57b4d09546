// Stand-in for androidx.appcompat.app.ActionBar: drives the Toolbar given to setSupportActionBar and hosts the
// screen's options menu in it.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class ActionBar {
    private final Activity activity;
    private final Toolbar toolbar;
    /** The screen's one options menu; a PopupMenu is only the public way to get a framework Menu. */
    private final Menu menu;
    private final Runnable menuBuilder = new Runnable() {
        @Override
        public void run() {
            buildMenu();
        }
    };

    ActionBar(final Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.menu = new PopupMenu(activity, toolbar).getMenu();
        toolbar.setTitle(activity.getTitle());
        toolbar.setOverflowButton(null);
    }

    /** Has the activity build its menu again on the next frame, as AppCompat does. */
    void invalidateMenu() {
        toolbar.removeCallbacks(menuBuilder);
        toolbar.post(menuBuilder);
    }

    /** Items with an action view stand in the bar; the other visible items are listed under the overflow button. */
    private void buildMenu() {
        menu.clear();
        if (!activity.onCreateOptionsMenu(menu) || !activity.onPrepareOptionsMenu(menu)) {
            menu.clear();
        }
        List<View> actionViews = new ArrayList<>();
        final List<MenuItem> overflow = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getActionView() != null) {
                actionViews.add(item.getActionView());
            } else if (item.isVisible()) {
                overflow.add(item);
            }
        }
        toolbar.setActionViews(actionViews);
        toolbar.setOverflowButton(overflow.isEmpty() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverflow(v, overflow);
            }
        });
    }

    /** A popup lists the items; a tap reaches onOptionsItemSelected with the menu's own item. */
    private void showOverflow(View anchor, List<MenuItem> items) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (final MenuItem item : items) {
            popup.getMenu().add(Menu.NONE, item.getItemId(), Menu.NONE, item.getTitle())
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem chosen) {
                            return activity.onOptionsItemSelected(item);
                        }
                    });
        }
        popup.show();
    }

    public void setSubtitle(CharSequence subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    /** Home-as-up: an up button that reaches onOptionsItemSelected with android.R.id.home. */
    public void setDisplayHomeAsUpEnabled(boolean showAsUp) {
        if (!showAsUp) {
            toolbar.setNavigationButton(null, null);
            return;
        }
        toolbar.setNavigationButton("\u2190", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu menu = new PopupMenu(activity, v).getMenu();
                activity.onOptionsItemSelected(menu.add(Menu.NONE, android.R.id.home, Menu.NONE, "Up"));
            }
        });
    }

    /** Show-home: the toolbar has no home logo, so there is nothing to show or hide. */
    public void setDisplayShowHomeEnabled(boolean showHome) {
    }

    public void hide() {
        toolbar.setVisibility(View.GONE);
    }

    public void show() {
        toolbar.setVisibility(View.VISIBLE);
    }
}
