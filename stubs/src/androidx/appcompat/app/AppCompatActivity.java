// Stand-in for androidx.appcompat.app.AppCompatActivity: a plain android.app.Activity whose action bar is a layout Toolbar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;
    private FragmentManager supportFragmentManager;

    /**
     * The toolbar becomes this screen's action bar: it shows the activity title and hosts the
     * activity's options menu.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        supportActionBar = toolbar == null ? null : new ActionBar(this, toolbar);
        invalidateOptionsMenu();
    }

    /** The toolbar's menu is built again. */
    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        if (supportActionBar != null) {
            supportActionBar.invalidateMenu();
        }
    }

    /** Null until setSupportActionBar has been given a toolbar. */
    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    /** Wraps the framework's fragment manager of this activity. */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
