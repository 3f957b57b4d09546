/*
 * Robolectric tests for the main category screen: which categories appear and in what order, where
 * each tap leads, search, the sort dialog, the floating menu, the drawer shortcuts, the unread
 * badge and back-press handling. The tests seed shared preferences, the hidden store or the local
 * database before starting the screen, then read the drawn rows or the next recorded intent. Local
 * tap counts are stored in the my_categories table and affect ranking once the screen is rebuilt.
 * The tests marked with native graphics mode measure the real layout, so they depend on actual
 * text sizes and view positions.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: categories, taps, search, sort, FAB menu, drawer, badge, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static SharedPreferences prefs(Context c) {
        // Mode 0 is MODE_PRIVATE, the same file the app reads.
        return c.getSharedPreferences(AppUtils.prefsFileName, 0);
    }

    /** Taps the category tile showing name and returns the activity it starts. */
    private static Intent tap(MainActivity a, String name) {
        // Like the list test's open(), but it settles before reading the next intent, so work
        // posted by the click has run. The result is null when a dialog was shown instead.
        View v = TestSupport.findText(a.getWindow().getDecorView(), name);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        TestSupport.settle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static int localClicks(Context c, String id) {
        // The is_fro_me column holds the local tap count for a category, as the Lawyer tap check
        // shows by expecting 1 after a single tap.
        Cursor cur = new SmsDatabase(c).getReadableDatabase()
                .rawQuery("select is_fro_me from my_categories where sms_id=?", new String[]{id});
        // -1 means no row exists for that id, which a real count can never be.
        return cur.moveToFirst() ? cur.getInt(0) : -1;
    }

    /** The category names in screen order. */
    private static List<String> shown(MainActivity a) {
        List<String> texts = TestSupport.texts(a.recyclerView);
        // The count labels such as "5 JOKES" end in upper-case " JOKES" and are removed. Names
        // such as "Lawyer Jokes" stay, because endsWith is case-sensitive.
        texts.removeIf(t -> t.endsWith(" JOKES"));
        return texts;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, for the drawn checks
    public void listShowsTheIndexRankedWithoutHiddenOnesAndWithPromoRows() {
        // Hiding id 7 before startup is expected to remove School Jokes from the list.
        new HiddenSmsStore().hideSms("7", RuntimeEnvironment.getApplication());
        MainActivity a = TestSupport.startMain();
        List<String> texts = TestSupport.texts(a);
        assertTrue(texts.containsAll(List.of("BOOK OF JOKES", "Categories", "Lawyer Jokes", "5 JOKES")));
        List<String> rows = shown(a);
        assertFalse(rows.contains("School Jokes"));
        // default sort 6: by the click counts of category_analysis.json, 84 (113970) first; promo rows last
        assertEquals(List.of("Top Funny Jokes", "Little Johnny Jokes", "Lawyer Jokes", "Blonde Jokes"), rows.subList(0, 4));
        // The last five rows are the promo entries, kept at the end whatever their counts.
        assertEquals(List.of("African Jokes", "Yoo Bro Jokes", "Its none of my business", "Donald Trump Jokes",
                "Night Nurse Jokes"), rows.subList(rows.size() - 5, rows.size()));
        for (String own : new String[]{"Top Funny Jokes", "Yoo Bro Jokes"}) {
            // These two rows use the R.id.second tile layout, while ordinary categories use
            // R.id.main.
            assertEquals(R.id.second, ((View) TestSupport.findText(a.recyclerView, own).getParent()).getId());
        }
        assertEquals(R.id.main, ((View) TestSupport.findText(a.recyclerView, "Lawyer Jokes").getParent()).getId());
        // drawn: a slim scroller, tiles apart, a long name clear of its count, FAB low, subtitle whole
        assertTrue(a.findViewById(R.id.fast_scroller).getWidth() < a.recyclerView.getWidth() / 4);
        TextView name = TestSupport.findText(a.recyclerView, "Little Johnny Jokes");
        View tile = (View) name.getParent();
        // The second-ranked tile sits in the right column, past half the grid's width.
        assertTrue(((View) tile.getParent()).getLeft() > ((View) tile.getParent().getParent()).getWidth() / 2);
        // The bottom of the name's laid-out text must not reach the count view, even for a long
        // name.
        assertTrue(name.getTop() + name.getTotalPaddingTop() + name.getLayout().getHeight() <= tile.findViewById(R.id.total).getTop());
        assertTrue(a.fab.getTop() > ((View) a.fab.getParent()).getHeight() / 2);
        TextView subtitle = TestSupport.findText(a.findViewById(R.id.toolbar), "Categories");
        assertTrue(subtitle.getHeight() >= subtitle.getLayout().getHeight());
        // categories3 is set once the category data has loaded.
        assertTrue(prefs(a).getBoolean("categories3", false));
        // The analysis counts are copied into my_categories.click_count, and row 1 is expected to
        // hold 950.
        Cursor cur = new SmsDatabase(a).getReadableDatabase()
                .rawQuery("select click_count from my_categories where sms_id=1", null);
        assertTrue(cur.moveToFirst());
        assertEquals(950, cur.getInt(0));
    }

    @Test
    public void promoRowsOnlyWhileExitIsSet() {
        // With EXIT false the promo rows are left out, so Grown-Up Jokes becomes the last row.
        prefs(RuntimeEnvironment.getApplication()).edit().putBoolean("EXIT", false).commit();
        List<String> rows = shown(TestSupport.startMain());
        assertFalse(rows.contains("African Jokes"));
        assertEquals("Grown-Up Jokes", rows.get(rows.size() - 1));
    }

    @Test
    public void tappingCategoriesCountsAndRoutes() {
        MainActivity a = TestSupport.startMain();
        Intent i = tap(a, "Lawyer Jokes");
        assertEquals(Activity2b.class.getName(), i.getComponent().getClassName());
        assertEquals("Lawyer Jokes", i.getStringExtra(AppUtils.categoryKey));
        // The id extra is the category's row id, and that same id keys the local tap counter
        // checked next.
        assertEquals("2", i.getStringExtra(AppUtils.idKey));
        assertEquals(1, localClicks(a, "2"));
        assertEquals(Agreement.class.getName(), tap(a, "Grown-Up Jokes").getComponent().getClassName());
        // With Agreed_18 already true, the grown-up tile goes straight to the list.
        prefs(a).edit().putBoolean("Agreed_18", true).commit();
        assertEquals(Activity2b.class.getName(), tap(a, "Grown-Up Jokes").getComponent().getClassName());
        assertEquals(LockedJokesAgreement.class.getName(), tap(a, "Top Funny Jokes").getComponent().getClassName());
        // The promo row starts nothing and shows the share dialog with its Later and Share now
        // buttons.
        assertNull(tap(a, "Yoo Bro Jokes"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Later", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_later)).getText().toString());
        assertEquals("Share now", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_now)).getText().toString());
        // a result from the category screen recreates the main screen
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
        TestSupport.settle();
        // currentListener is a static reference to the live main screen, so a new instance after
        // the result means the screen was recreated.
        assertNotSame(a, MainActivity.currentListener);
    }

    @Test
    public void localClicksOutrankServerCounts() {
        MainActivity a = TestSupport.startMain();
        tap(a, "Knock Knock Jokes");
        tap(a, "Knock Knock Jokes");
        // Recreating reloads the ranking, and two local taps are expected to lift Knock Knock
        // Jokes above the server-ranked first row. The new instance is reached through
        // currentListener.
        a.recreate();
        TestSupport.settle();
        assertEquals("Knock Knock Jokes", shown((MainActivity) MainActivity.currentListener).get(0));
    }

    @Test
    public void searchFiltersHighlightsAndRestores() {
        MainActivity a = TestSupport.startMain();
        EditText query = TestSupport.openSearch(a);
        assertTrue(query.isShown());
        query.setText("blo");
        TestSupport.settle();
        assertEquals(List.of("Blonde Jokes"), shown(a));
        Spanned title = (Spanned) TestSupport.findText(a.recyclerView, "Blonde Jokes").getText();
        BackgroundColorSpan[] marks = title.getSpans(0, title.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        // The highlight covers only the matched prefix, characters 0 to 3 of "Blonde".
        assertEquals(0, title.getSpanStart(marks[0]));
        assertEquals(3, title.getSpanEnd(marks[0]));
        query.setText("zzz");
        TestSupport.settle();
        assertTrue(shown(a).isEmpty());
        assertEquals("No category found matching zzz", ShadowToast.getTextOfLatestToast());
        TestSupport.closeSearch(a);
        // Closing search restores all 16 visible categories.
        assertEquals(16, shown(a).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sortDialogStoresAndResorts() {
        MainActivity a = TestSupport.startMain();
        a.findViewById(R.id.btn_sort_by).performClick();
        TestSupport.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Option 6 is checked by default, matching the default sort in the ranking test.
        assertTrue(((RadioButton) d.findViewById(R.id.button6)).isChecked());
        // The button label must fit on one line at real text metrics.
        assertEquals(1, TestSupport.findText(d.getWindow().getDecorView(), "APPLY CHANGES").getLineCount());
        ((RadioButton) d.findViewById(R.id.button1)).performClick();
        TestSupport.settle();
        // Picking option 1 saves it, closes the dialog at once and re-sorts; the first three rows
        // are alphabetical, with the promo row mixed in.
        assertEquals(1, prefs(a).getInt("sorttype", 0));
        assertFalse(d.isShowing());
        List<String> rows = shown(a);
        assertEquals(List.of("African Jokes", "Animal Jokes", "Blonde Jokes"), rows.subList(0, 3));
    }

    @Test
    public void fabMenuItemsOverlayAndLoveBook() {
        MainActivity a = TestSupport.startMain();
        View overlay = a.findViewById(R.id.edittext);
        // The menu key opens the floating menu, and the overlay view becomes visible with it.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(a.fab.isOpened());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(TestSupport.findText(a.fab, "Sort By"));
        TestSupport.settle();
        // The close mark drawn on the button must stay narrower than half the menu.
        assertTrue(TestSupport.findText(a.fab, "\u00D7").getWidth() < a.fab.getWidth() / 2);
        a.findViewById(R.id.btn_tell_a_friend).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share), share.getStringExtra(Intent.EXTRA_TEXT));
        // Starting the share also closes the menu and hides the overlay.
        assertFalse(a.fab.isOpened());
        assertEquals(View.GONE, overlay.getVisibility());

        a.fab.open(true);
        TestSupport.findText(a.fab, "Never love a stranger season 1 (Click to read)").performClick();
        TestSupport.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.share_now).performClick();
        // Share now in the book dialog starts an intent whose data is the marketid2 string.
        assertEquals(a.getString(R.string.marketid2), shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.btn_love_book).performClick();
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_later).performClick();
        TestSupport.settle();
        // Later records hide_dialog and changes the book button's label.
        assertTrue(prefs(a).getBoolean("hide_dialog", false));
        assertEquals("Download love book app", ((TextView) a.findViewById(R.id.btn_love_book)).getText().toString());

        a.recyclerView.scrollTo(0, 300);
        // Scrolling down 300 pixels hides the menu button, and scrolling back to the top shows it
        // again.
        assertEquals(View.INVISIBLE, a.fab.getVisibility());
        a.recyclerView.scrollTo(0, 0);
        assertEquals(View.VISIBLE, a.fab.getVisibility());
    }

    @Test
    public void drawerShortcutsCarryTopNamesAndOpenThem() {
        MainActivity a = TestSupport.startMain();
        a.findViewById(R.id.btn_setting).performClick();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Opening the drawer hides the menu button, and choosing an item shows it again.
        assertEquals(View.GONE, a.fab.getVisibility());
        NavigationView nav = a.findViewById(R.id.navigation_view);
        int[] ids = {R.id.little_johnny, R.id.Lawyer, R.id.blonde, R.id.police, R.id.marriage, R.id.doctor};
        String[] top = {"Top Funny Jokes", "Little Johnny Jokes", "Lawyer Jokes", "Blonde Jokes", "Police Jokes",
                "Marriage Jokes"};
        for (int k = 0; k < 6; k++) {
            // Each drawer shortcut is labelled with a category name in ranking order, not with its
            // fixed id.
            assertEquals(top[k], nav.getMenu().findItem(ids[k]).getTitle().toString());
        }
        TestSupport.findText(nav, "Lawyer Jokes").performClick();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, a.fab.getVisibility());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity2b.class.getName(), i.getComponent().getClassName());
        assertEquals("Lawyer Jokes", i.getStringExtra(AppUtils.categoryKey));

        // Text naming a promo category gets its share-unlock dialog, as a tap on the row does.
        a.dataManager.openFirstMatch("Night Nurse Jokes");
        TestSupport.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_now));
    }

    @Test
    public void badgePlaceholderAndBubble() throws Exception {
        MainActivity a = TestSupport.startMain();
        // The badge container starts hidden.
        assertEquals(View.GONE, a.relative.getVisibility());
        final StringBuilder drawn = new StringBuilder();
        // The canvas records every string passed to drawText, so the badge text can be read
        // without rendering pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        };
        ((ImageView) a.findViewById(R.id.image_view)).getDrawable().draw(canvas);
        // The badge drawable draws the unread count followed by "+ New".
        assertEquals(SmsDatabase.countUnreadSms(a) + "+ New", drawn.toString());
        int visits = AdManager.visitCount;
        // Waiting six seconds of real time, settling each second, lets a timed task run;
        // visitCount must rise during that wait.
        for (int k = 0; k < 6; k++) {
            Thread.sleep(1000);
            TestSupport.settle();
        }
        assertTrue(AdManager.visitCount > visits);
    }

    @Test
    public void backClosesDrawerThenMenuThenExitsOnSecondPress() {
        MainActivity a = TestSupport.startMain();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // Back closes an open drawer first, then an open menu, and the screen stays alive through
        // both.
        a.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        a.fab.open(true);
        a.onBackPressed();
        assertFalse(a.fab.isOpened());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // The first plain back press only warns with a toast; the second one finishes the screen.
        assertEquals("Press Back Again To Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
