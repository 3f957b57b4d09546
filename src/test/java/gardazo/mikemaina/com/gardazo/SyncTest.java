/*
 * Runs the app under Robolectric against a local JokeServer, whose address is written into the
 * app's preferences before each test, and checks what a sync sends, what comes back and how it
 * shows on screen. Each test works through real taps: actInApp rates, favourites, shares and
 * reports jokes, and syncByStart zeroes the last-update time so that starting MainActivity syncs.
 * rankedForNewInstall then wipes the database and user id to see the ranking a fresh install
 * receives. Each screen is built from the intent the previous one started, and settle lets
 * background work and the main looper finish between steps.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.NetWork.TopRatedActivity;
import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.data.ReportStore;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import stubs.server.JokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync with the joke server, the top rated list and the unread badge, driven through the app. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private static final String NOT_FOUND = "Not found (book of jokes)";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private JokeServer server;
    private List<String> ids;

    @Before
    public void setUp() throws Exception {
        // The static joke cache on pager would otherwise carry jokes loaded by an earlier test
        // into this one.
        pager.jokeCache.clear();
        server = new JokeServer();
        server.start(0);
        // Points the app's sync at this test's server; the URL uses the port getPort reports, so
        // the restart in the stopped-server test must reuse that port.
        ctx.getSharedPreferences(AppUtils.prefsFileName, 0).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the main screen with a sync due. */
    private MainActivity syncByStart() {
        // A last-update time of zero makes the start below treat a sync as due.
        new SettingsStore(ctx).setLastServerUpdate(0);
        MainActivity main = TestSupport.startMain();
        TestSupport.settle();
        return main;
    }

    private static void tapRow(View inRow) {
        while (!inRow.hasOnClickListeners()) inRow = (View) inRow.getParent();
        inRow.performClick();
    }

    /** Taps the index-th clickable row of the activity's list. */
    private static void tapRow(Activity activity, int index) {
        List<View> rows = new ArrayList<>();
        // Rows are counted in depth-first layout order, and clickable does not descend into a
        // clickable view, so index 1 means the second clickable row, not the second child.
        clickable(activity.findViewById(R.id.recycleview), rows);
        rows.get(index).performClick();
    }

    private static void clickable(View view, List<View> out) {
        if (view.hasOnClickListeners()) out.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickable(((ViewGroup) view).getChildAt(i), out);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the intent the activity started and checks its target class, then builds the
        // screen from that intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static String currentId(pager p) {
        return p.pagerAdapter.getJoke(p.viewPager.getCurrentItem()).getSmsId();
    }

    /** A user taps Animal Jokes, opens its first joke, rates, favourites, shares it, and the second too, then reports it. */
    private List<String> actInApp() {
        MainActivity main = syncByStart();
        tapRow(TestSupport.findText(main.getWindow().getDecorView(), "Animal Jokes"));
        Activity2b list = open(main, Activity2b.class);
        tapRow(list, 0);
        // Built straight from the list's started intent, and the controller is kept so the pager
        // can be paused at the end.
        ActivityController<pager> controller = Robolectric.buildActivity(pager.class, shadowOf(list).getNextStartedActivity()).setup();
        TestSupport.settle();
        pager p = controller.get();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The second pass first moves one joke right, so the two ids differ and are in list
            // order.
            if (i == 1) p.findViewById(R.id.right).performClick();
            TestSupport.settle();
            ids.add(currentId(p));
            ((ViewGroup) p.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
            p.findViewById(R.id.fava).performClick();
            // Only the second joke is shared, and the report below also applies to it, since it is
            // still the current one.
            if (i == 1) p.findViewById(R.id.share).performClick();
        }
        TestSupport.tapMenuItem(p, R.id.report);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_rating_feedback)).setText("not funny");
        dialog.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        TestSupport.settle();
        // Runs the pager's onPause before the caller syncs.
        controller.pause();
        return ids;
    }

    private int intQuery(String sql, String... args) {
        SmsDatabase helper = new SmsDatabase(ctx);
        // Reads the first column of the first row; the query must return at least one row, or
        // getInt throws on the empty cursor.
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        helper.close();
        return value;
    }

    private static String badgeText(MainActivity main) {
        final StringBuilder text = new StringBuilder();
        Drawable badge = ((android.widget.ImageView) main.findViewById(R.id.image_view)).getDrawable();
        // The badge is drawn on a Canvas that records each drawText string and skips the rounded
        // background, so the result is its text in draw order, such as "2+ New".
        badge.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            }

            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text.append(s);
            }
        });
        return text.toString();
    }

    /** User A acts and syncs; then a new install (no database, no user id) syncs and gets the server's ranking. */
    private MainActivity rankedForNewInstall() {
        ids = actInApp();
        syncByStart();
        // The shared static connection is closed before the file is deleted; otherwise the app
        // would keep using the old database.
        TestSupport.forgetDatabase();
        ctx.deleteDatabase("CONTROLLER.DB");
        // Without a user id the app counts as a new install, so the third sync receives the
        // server's ranking instead of its own actions.
        ctx.getSharedPreferences(AppUtils.prefsFileName, 0).edit().remove("user_id").commit();
        return syncByStart();
    }

    private static TopRatedActivity openTopRated(MainActivity main) {
        main.findViewById(R.id.layout_notifications_bell).performClick();
        return open(main, TopRatedActivity.class);
    }

    @Test
    public void actionsMadeInTheAppReachTheServerOnTheNextSyncAndAreMarkedSent() {
        ids = actInApp();
        // A non-null value means something is still waiting to be sent; the same checks return
        // null once the sync has marked it sent.
        assertNotNull(SmsDatabase.buildChangedSmsJson(ctx));
        assertNotNull(SmsDatabase.buildUnsentCategoriesJson(ctx));
        assertNotNull(new ReportStore().getUnsentReports(ctx));

        syncByStart();
        assertNull(SmsDatabase.buildChangedSmsJson(ctx));
        assertNull(SmsDatabase.buildUnsentCategoriesJson(ctx));
        assertNull(new ReportStore().getUnsentReports(ctx));
        // What came back: the server's click total for the category and the coefficient of a rated joke.
        assertEquals(1, intQuery("select click_count from my_categories where sms_id=8"));
        assertTrue(intQuery("select coefficient from TIME_TRAVEL where sms_id=?", ids.get(0)) > 0);
        assertTrue(new SettingsStore(ctx).getLastServerUpdate() > 0);
    }

    @Test
    public void theServersRankingShowsInTheTopRatedListWithNotFoundText() {
        // The second joke was also shared, but its report ranks it below the first (JokeServer's rule).
        TopRatedActivity top = openTopRated(rankedForNewInstall());
        assertTrue(TestSupport.texts(top).contains("2 Jokes"));
        // Each card shows its title: these jokes have none, so their category.
        assertEquals(Arrays.asList("Animal Jokes", "1. Animal Jokes: " + NOT_FOUND, "Animal Jokes", "2. Animal Jokes: " + NOT_FOUND),
                TestSupport.texts(top.findViewById(R.id.recycleview)));
        // Row i must open the joke at ids[i], so the ranking keeps the first joke above the
        // reported second one.
        for (int i = 0; i < 2; i++) {
            tapRow(top, i);
            assertEquals(Integer.parseInt(ids.get(i)),
                    shadowOf(top).getNextStartedActivity().getIntExtra(AppUtils.posKey, -1));
        }
    }

    @Test
    public void theBadgeShowsTheUnreadCount() {
        MainActivity main = rankedForNewInstall();
        assertEquals("2+ New", badgeText(main));
        TopRatedActivity top = openTopRated(main);
        tapRow(top, 0);
        open(top, pager.class);
        // onResume is called by hand so the badge is recounted after one of the two ranked jokes
        // has been read, giving 2 then 1.
        main.onResume();
        assertEquals("1+ New", badgeText(main));
    }

    @Test
    public void aTopRatedJokeOpensInListModeAndJumpsToItsOwnCategory() {
        TopRatedActivity top = openTopRated(rankedForNewInstall());
        tapRow(top, 1);
        pager listMode = open(top, pager.class);
        assertTrue(listMode.getIntent().getBooleanExtra("from_top_rated_jokes_list", false));
        assertEquals(ids.get(1), currentId(listMode));
        assertNotNull(TestSupport.findText(listMode.getWindow().getDecorView(), NOT_FOUND));

        // Jump leaves list mode for a pager over the joke's own category, positioned on the same
        // joke.
        TestSupport.tapMenuItem(listMode, R.id.jump);
        pager own = open(listMode, pager.class);
        assertEquals("Animal Jokes", own.getIntent().getStringExtra(AppUtils.categoryKey));
        assertEquals(ids.get(1), currentId(own));
        assertNotNull(TestSupport.findText(own.getWindow().getDecorView(),
                "Why don't elephants use computers? They're afraid of the mouse."));
    }

    @Test
    public void withTheServerStoppedASyncLeavesRowsUnsentAndTheAppKeepsWorking() throws Exception {
        actInApp();
        int port = server.getPort();
        // The saved port lets the restarted server answer at the URL already stored in the
        // preferences.
        server.stop();
        MainActivity main = syncByStart();
        assertNotNull(SmsDatabase.buildChangedSmsJson(ctx));
        assertNotNull(SmsDatabase.buildUnsentCategoriesJson(ctx));
        assertNotNull(new ReportStore().getUnsentReports(ctx));
        // A failed sync leaves the last-update time at zero, so the next start tries again.
        assertEquals(0, new SettingsStore(ctx).getLastServerUpdate());
        assertNotNull(TestSupport.findText(main.getWindow().getDecorView(), "Animal Jokes"));

        server = new JokeServer();
        server.start(port);
        syncByStart();
        assertNull(SmsDatabase.buildChangedSmsJson(ctx));
    }

    @Test
    public void aSyncNotYetDueSendsNothingAndHiddenCategoriesLeaveTheTopRatedList() {
        MainActivity main = rankedForNewInstall();
        tapRow(TestSupport.findText(main.getWindow().getDecorView(), "Animal Jokes"));
        // This start follows a sync, so no sync is due and the category tap stays unsent.
        TestSupport.startMain();
        assertNotNull(SmsDatabase.buildUnsentCategoriesJson(ctx));

        // Hiding id 8 removes the ranked jokes from the top rated list, which then counts zero.
        new HiddenSmsStore().hideSms("8", ctx);
        assertTrue(TestSupport.texts(openTopRated(main)).contains("0 Jokes"));
    }
}
