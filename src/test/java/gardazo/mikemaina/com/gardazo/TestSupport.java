package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import bookofjokes.app.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as the tests and LaunchApp need: start, let background work finish, read the screen. */
public class TestSupport {

    /** Runs the main looper while background tasks (AsyncTask threads) finish. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Drops the app's shared static database connection, so the next use opens the current database. */
    public static void forgetDatabase() {
        try {
            Field database = SmsDatabase.class.getDeclaredField("database");
            database.setAccessible(true);
            SQLiteDatabase open = (SQLiteDatabase) database.get(null);
            if (open != null) {
                open.close();
            }
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds MainActivity as the launcher does and lets its start-up work finish. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Taps the search icon in the toolbar and returns the query field it opens there. */
    public static EditText openSearch(Activity activity) {
        SearchView search = find(activity.findViewById(R.id.toolbar), SearchView.class);
        search.getChildAt(0).performClick();
        return (EditText) search.getChildAt(1);
    }

    /** Taps the close button of the toolbar's open search. */
    public static void closeSearch(Activity activity) {
        find(activity.findViewById(R.id.toolbar), SearchView.class).getChildAt(2).performClick();
        settle();
    }

    /** Taps the toolbar's overflow button, once pending work has run, and returns the menu it lists. */
    public static Menu overflow(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        findText(activity.findViewById(R.id.toolbar), "\u22EE").performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /** Taps the toolbar's overflow button, then the listed item with that id. */
    public static void tapMenuItem(Activity activity, int id) {
        Menu menu = overflow(activity);
        if (menu.findItem(id) == null) {
            throw new AssertionError("not under the overflow button: " + activity.getResources().getResourceName(id));
        }
        menu.performIdentifierAction(id, 0);
        settle();
    }

    /** The first visible view of that class under a view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** Every visible, non-empty text under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible TextView whose text equals the given one, or null. */
    public static TextView findText(View view, String text) {
        return (TextView) first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View first(View view, Predicate<View> wanted) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the adapter's highlightMatches returns for the text within ten seconds, under the
     * search it holds. It runs on a thread of its own, so a highlight that never ends fails the
     * test instead of hanging it.
     */
    public static boolean highlightEnds(final Object adapter, final String text) throws Exception {
        final Method highlight = adapter.getClass().getDeclaredMethod("highlightMatches", String.class);
        highlight.setAccessible(true);
        FutureTask<Object> task = new FutureTask<>(() -> highlight.invoke(adapter, text));
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        try {
            return task.get(10, TimeUnit.SECONDS) != null;
        } catch (TimeoutException e) {
            return false;
        }
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
