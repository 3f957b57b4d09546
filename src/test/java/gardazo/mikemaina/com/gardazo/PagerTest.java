/*
 * Robolectric tests for the joke pager screen. Each test reaches the pager the way a user would.
 * listIntent drives MainActivity into the "Animal Jokes" list and taps the elephant joke, and the
 * intent that tap produces goes to open, which builds the pager and lets pending work settle.
 * Tests then act through the pager's exposed buttons, its overflow menu and its dialogs. They
 * check the page counter text, toasts, the preferences file and the stores under data. The rating
 * and restart tests reopen the same intent to confirm that state carries over to a new pager
 * instance.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;
import gardazo.mikemaina.com.gardazo.data.ReadStore;
import gardazo.mikemaina.com.gardazo.data.ReportStore;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import com.android.vending.billing.PlayBillingService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * Matched verbatim against list rows, the clipboard, the share intent and the adapter's
     * current joke, so any change to the joke text must be repeated here.
     */
    static final String ELEPHANT = "Why don't elephants use computers? They're afraid of the mouse.";

    /** The intent the joke list sends when the elephant joke (id 802) of "Animal Jokes" is tapped. */
    private static Intent listIntent() {
        // Starts from the home screen so the pager receives exactly the extras the real list puts
        // on its intent, not hand-built ones.
        MainActivity main = TestSupport.startMain();
        clickRow(TestSupport.findText(main.findViewById(R.id.category_images), "Animal Jokes"));
        // Builds the list from the intent MainActivity recorded on the category tap; setup() runs
        // create, start and resume before rows are searched.
        Activity2b list = Robolectric.buildActivity(Activity2b.class, shadowOf(main).getNextStartedActivity()).setup().get();
        clickRow(TestSupport.findText(list.findViewById(R.id.recycleview), ELEPHANT));
        // Returns the recorded intent instead of starting the pager, so callers can open it
        // several times or add extras first.
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * setup() takes the pager through create, start and resume; settle then drains the work those
     * callbacks posted, so assertions see the loaded page.
     */
    private static ActivityController<pager> open(Intent intent) {
        ActivityController<pager> c = Robolectric.buildActivity(pager.class, intent).setup();
        TestSupport.settle();
        return c;
    }

    /**
     * Climbs from the matched text view to the nearest ancestor that has a click listener, because
     * rows put the listener on a container rather than on the text; the loop assumes such an
     * ancestor exists.
     */
    private static void clickRow(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Returns the first visible text shaped like digits/digits, which is the counter: "3/5"
     * matches, while "Animal Jokes Jok3s" does not because of its letters; null when no counter is
     * shown.
     */
    private static String page(Activity a) {
        for (String t : TestSupport.texts(a)) {
            if (t.matches("\\d+/\\d+")) return t;
        }
        return null;
    }

    /**
     * Runs the main-looper tasks that are already due, without moving the looper clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next recorded start, so two calls read two different starts; a null (nothing
     * started) makes the chained calls throw.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the content straight from the adapter at the current index, so it does not depend on
     * what the page view renders.
     */
    private static String joke(pager p) {
        return p.pagerAdapter.getJoke(p.viewPager.getCurrentItem()).getContent();
    }

    /** The menu item as the toolbar's overflow button lists it now. */
    private static MenuItem item(pager p, int id) {
        return TestSupport.overflow(p).findItem(id);
    }

    private static void select(pager p, int id) {
        TestSupport.tapMenuItem(p, id);
    }

    /**
     * Mode 0 is MODE_PRIVATE; this is the same file the app reads through AppUtils.prefsFileName.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppUtils.prefsFileName, 0);
    }

    /**
     * Settles after the click so updates posted by the handler are applied before the next
     * assertion.
     */
    private static void click(View root, String text) {
        TestSupport.findText(root, text).performClick();
        TestSupport.settle();
    }

    @Test
    public void loadShowsChosenJokeTitleCountHintAndMarksRead() {
        pager p = open(listIntent()).get();
        assertTrue(TestSupport.texts(p).contains("Animal Jokes Jok3s"));
        assertEquals(ELEPHANT, joke(p));
        // The list holds five jokes and the counter is the 1-based index over 5, e.g. index 2
        // shows "3/5".
        assertEquals((p.viewPager.getCurrentItem() + 1) + "/5", page(p));
        assertEquals(View.GONE, p.relative.getVisibility());
        View bar = p.findViewById(R.id.scroll);
        // The scroll bar must touch the bottom of its parent and start exactly where the pager
        // ends, with no gap.
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        assertEquals(bar.getTop(), p.viewPager.getBottom());
        // A first visit shows the swipe hint and records learned_swipe in the preferences.
        assertTrue(ShadowToast.showedToast("Hi, always swipe left or right to move to the next joke"));
        assertTrue(prefs().getBoolean("learned_swipe", false));
        // Opening a joke stores its id as read under its category.
        assertTrue(new ReadStore().getReadSmsIdsByCategory(p, "Animal Jokes").contains("802"));
    }

    @Test
    public void rightLeftWrapAndRandom() {
        pager p = open(listIntent()).get();
        // Starting on the last page tests wrapping: right from 5/5 gives 1/5, left from 1/5 gives
        // 5/5, and a further left is a plain step to 4/5.
        p.viewPager.setCurrentItem(4);
        assertEquals("5/5", page(p));
        p.right.performClick();
        assertEquals("1/5", page(p));
        p.left.performClick();
        assertEquals("5/5", page(p));
        p.left.performClick();
        assertEquals("4/5", page(p));
        p.random.performClick();
        // The random jump target cannot be predicted, so the test only checks that the counter and
        // the shown text agree with the adapter's current item.
        idle();
        assertEquals((p.viewPager.getCurrentItem() + 1) + "/5", page(p));
        assertTrue(TestSupport.texts(p).contains(joke(p)));
    }

    @Test
    public void copyAndShareCarryTheJoke() {
        pager p = open(listIntent()).get();
        p.copy.performClick();
        ClipboardManager cb = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ELEPHANT, cb.getPrimaryClip().getItemAt(0).getText().toString());
        p.share.performClick();
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ELEPHANT, send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing also sets the cached joke's label for id 802 to "1".
        assertEquals("1", pager.jokeCache.get("802").getLabel());
    }

    @Test
    public void favouriteToggles() {
        pager p = open(listIntent()).get();
        // Each tap flips membership in the favourite store, with a toast naming the direction.
        p.fava.performClick();
        assertTrue(new FavoriteStore().loadFavorites(p).containsKey("802"));
        assertEquals("Added To Favorite", ShadowToast.getTextOfLatestToast());
        p.fava.performClick();
        assertFalse(new FavoriteStore().loadFavorites(p).containsKey("802"));
        assertEquals("Removed From Favorite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingIsStoredAndShownAgain() {
        Intent intent = listIntent();
        ActivityController<pager> c = open(intent);
        // Tapping the Good face sets the cached joke's detail to "4".
        click(c.get().viewPager, ":)\nGood");
        assertEquals("4", pager.jokeCache.get("802").getDetail());
        // Pausing writes the cached rating into SmsDatabase.
        c.pause();
        assertEquals(4f, SmsDatabase.getRating(c.get(), "802"), 0f);
        // Re-caches the adapter's joke with detail 4.5 and pauses again, so the second pause must
        // overwrite the stored 4 with 4.5.
        pager.jokeCache.put("802", c.get().pagerAdapter.getJoke(c.get().viewPager.getCurrentItem()));
        pager.jokeCache.get("802").setDetail("4.5");
        c.resume().pause();
        assertEquals(4.5f, SmsDatabase.getRating(c.get(), "802"), 0f);
        // Destroys the pager and reopens it with the same intent; the stored rating must show
        // again as the selected Good face.
        c.stop().destroy();
        pager again = open(intent).get();
        assertTrue(TestSupport.findText(again.viewPager, ":)\nGood").isSelected());
    }

    /** An empty report is refused; a joke is reported once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics: the dialog's width
    public void reportNeedsTextThenStoresItAndRetitlesTheItem() {
        pager p = open(listIntent()).get();
        select(p, R.id.report);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View submit = d.findViewById(R.id.dialog_rating_button_feedback_submit);
        // With native text metrics the submit button must have a real width and end inside its
        // parent.
        assertTrue(submit.getWidth() > 0 && submit.getRight() <= ((View) submit.getParent()).getWidth());
        // An empty feedback field is refused with a toast, and the dialog stays open.
        submit.performClick();
        assertEquals("Enter feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dialog_rating_feedback)).setText("Not funny");
        d.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        assertFalse(d.isShowing());
        assertTrue(new ReportStore().getReports(p).contains("802"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Joke Reported!"));
        // After a report the menu item is retitled, and a second report is refused with a toast.
        assertEquals("Joke reported", item(p, R.id.report).getTitle().toString());
        select(p, R.id.report);
        assertEquals("You have already reported this joke", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageAnimationDialogStoresTheChoice() {
        pager p = open(listIntent()).get();
        select(p, R.id.animation);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // One animation option is disabled when the dialog opens.
        assertFalse(TestSupport.findText(root, "Flip horizontal").isEnabled());
        click(root, "Cube out");
        View apply = TestSupport.findText(root, "APPLY CHANGES");
        int[] at = new int[2];
        apply.getLocationInWindow(at);
        // APPLY CHANGES must lie fully inside the decor view vertically: its top in the window
        // plus its height may not exceed the root's height.
        assertTrue(apply.getHeight() > 0 && at[1] + apply.getHeight() <= root.getHeight());
        click(root, "APPLY CHANGES");
        // Cube out is stored as 4 under PAGEANIMATION, and changing the animation leaves the same
        // joke on screen.
        assertEquals(4, prefs().getInt("PAGEANIMATION", 0));
        assertEquals("Page Animation Set To  = Cube out", ShadowToast.getTextOfLatestToast());
        assertEquals(ELEPHANT, joke(p));
    }

    @Test
    public void statusAndActionBarToggles() {
        ActivityController<pager> c = open(listIntent());
        pager p = c.get();
        // Hiding the action bar stores bar=false, hides the toolbar and shows openactionbar, whose
        // tap restores the bar and the pref.
        select(p, R.id.action);
        assertFalse(prefs().getBoolean("bar", true));
        assertEquals(View.VISIBLE, p.openactionbar.getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.toolbar).getVisibility());
        p.openactionbar.performClick();
        assertTrue(prefs().getBoolean("bar", false));
        assertEquals(View.GONE, p.openactionbar.getVisibility());
        assertEquals("Hide action bar", item(p, R.id.action).getTitle().toString());
        select(p, R.id.status);
        assertFalse(prefs().getBoolean("status", true));
        // Fetched from the controller again before the window flag and menu title are checked.
        pager again = c.get();
        assertTrue((again.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Show status bar", item(again, R.id.status).getTitle().toString());
    }

    @Test
    public void displaySettingsResult() {
        pager p = open(listIntent()).get();
        select(p, R.id.settings);
        Intent settings = shadowOf(p).getNextStartedActivity();
        assertEquals(DisplaySetting.class.getName(), settings.getComponent().getClassName());
        // Settings is opened as DisplaySetting, tagged with screen=pager.
        assertEquals("pager", settings.getStringExtra("screen"));
        // Moves to page 2 first, so the result with need_restart false must leave the counter at
        // 2/5.
        p.right.performClick();
        shadowOf(p).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("need_restart", false));
        TestSupport.settle();
        assertEquals("2/5", page(p));
        // The pager passes the received need_restart flag on in its own result: false here, true
        // after the second result.
        assertFalse(shadowOf(p).getResultIntent().getBooleanExtra("need_restart", true));
        shadowOf(p).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("need_restart", true));
        TestSupport.settle();
        assertTrue(shadowOf(p).getResultIntent().getBooleanExtra("need_restart", false));

        // A recreated pager reports the restart, and tapping the hint does not recreate it again.
        pager again = open(listIntent().putExtra("bj_restart", true)).get();
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("need_restart", false));
        clickRow(again.viewPager.findViewById(R.id.message));
        TestSupport.settle();
        assertFalse(again.isDestroyed());
    }

    @Test
    public void playSettingsStoresDelay() {
        pager p = open(listIntent()).get();
        select(p, R.id.playsetting);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.rey.material.widget.Slider) root.findViewById(R.id.seekbar)).setValue(0, false);
        assertNotNull(TestSupport.findText(root, "SCROLL AFTER 1 SECONDS"));
        click(root, "APPLY CHANGES");
        assertEquals(1, prefs().getInt("delay", 5));
    }

    @Test
    public void removeAdsStaysUnpaidUnlessOwned() {
        pager p = open(listIntent()).get();
        // The jump item is absent from this menu.
        assertNull(item(p, R.id.jump));
        select(p, R.id.remove_ads);
        // Without ownership, remove ads sets the exit flag and starts nothing.
        assertTrue(new SettingsStore(p).isExit());
        assertNull(shadowOf(p).getNextStartedActivity());
        // Ownership is granted for this one call and reset in finally so later tests are
        // unaffected; when owned, the exit flag is cleared and MainActivity starts.
        PlayBillingService.setOwnedForTest(AppUtils.removeAdsKey);
        try {
            select(p, R.id.remove_ads);
        } finally {
            PlayBillingService.setOwnedForTest();
        }
        assertFalse(new SettingsStore(p).isExit());
        assertEquals(MainActivity.class.getName(), started(p));
    }

    @Test
    public void autoScrollPlaysAndPauses() throws Exception {
        // A delay of 1 s means each 1.5 s wait spans at least one scroll interval.
        prefs().edit().putInt("delay", 1).commit();
        ActivityController<pager> c = open(listIntent());
        pager p = c.get();
        String start = page(p);
        p.play.performClick();
        assertEquals("AUTO PAGE SCROLL STARTED", ShadowToast.getTextOfLatestToast());
        wait1500();
        assertNotEquals(start, page(p));
        p.play.performClick();
        assertEquals("AUTO PAGE SCROLL STOPED", ShadowToast.getTextOfLatestToast());
        String stopped = page(p);
        wait1500();
        assertEquals(stopped, page(p));
        // Starting play and then pausing the activity must stop auto scroll: the counter stays put
        // and autoScrolling is false.
        p.play.performClick();
        c.pause();
        wait1500();
        assertEquals(stopped, page(p));
        assertFalse(p.autoScrolling);
    }

    /**
     * Sleeps 1.5 s of real time, then runs the main-looper tasks that are due.
     */
    private static void wait1500() throws InterruptedException {
        Thread.sleep(1500);
        idle();
    }

    /** Accelerometer samples every 20 ms (ShakeDetector times its debounce by the wall clock). */
    private static void feed(SensorManager sm, float z, int millis) throws InterruptedException {
        // Sends one sample every 20 ms for the given span, e.g. 400 ms gives 20 samples, each
        // stamped with elapsedRealtimeNanos and followed by 20 ms on both the looper clock and the
        // wall clock.
        for (int t = 0; t < millis; t += 20) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    new float[]{0, 0, z}).setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** 6.B-2: a phone lying still (gravity only) must not turn pages. */
    @Test
    public void shakingTurnsPageAfterConfiguredShakesButRestDoesNot() throws Exception {
        // Shake paging is enabled, with two shakes needed per turn.
        prefs().edit().putBoolean("shake", true).putInt("Nshakes", 2).commit();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer so getDefaultSensor finds one for the pager and for feed.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        pager p = open(listIntent()).get();
        String start = page(p);
        // 1.5 s at rest (z equals gravity) must leave the page unchanged.
        feed(sm, SensorManager.GRAVITY_EARTH, 1500);
        assertEquals(start, page(p));
        // A 400 ms burst at z=30 is one shake; one shake followed by rest is not enough, and the
        // second burst turns the page.
        feed(sm, 30, 400);
        feed(sm, SensorManager.GRAVITY_EARTH, 400);
        assertEquals(start, page(p));
        feed(sm, 30, 400);
        assertNotEquals(start, page(p));
    }

    @Test
    public void backAndUpFromNotificationOpenMainAndCancelIt() {
        Intent intent = listIntent();
        pager plain = open(intent).get();
        // Back from a normal open finishes the pager and starts nothing.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) plain.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 7 is posted beforehand, and opening with notificationid 7 must leave no
        // notifications.
        nm.notify(7, new Notification());
        pager fromNote = open(new Intent(intent).putExtra("notificationid", 7)).get();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // Up, the arrow in the toolbar, finishes a pager opened from a notification and starts
        // MainActivity.
        TestSupport.findText(fromNote.findViewById(R.id.toolbar), "\u2190").performClick();
        assertTrue(fromNote.isFinishing());
        assertEquals(MainActivity.class.getName(), started(fromNote));
    }
}
