// Stand-in for androidx.appcompat.app.ActionBar: drives the Toolbar given to setSupportActionBar.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

public class ActionBar {
    private final Activity activity;
    private final Toolbar toolbar;

    ActionBar(final Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        toolbar.setTitle(activity.getTitle());
        toolbar.setOverflowButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openOptionsMenu();
            }
        });
    }

    /** Subtitle. */
    public void a(String subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    /** Title. */
    public void b(String title) {
        toolbar.setTitle(title);
    }

    /** Home-as-up: an up button that reaches onOptionsItemSelected with android.R.id.home. */
    public void d(boolean showAsUp) {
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
    public void e(boolean showHome) {
    }

    /** Hide. */
    public void i() {
        toolbar.setVisibility(View.GONE);
    }

    /** Show. */
    public void m() {
        toolbar.setVisibility(View.VISIBLE);
    }
}
