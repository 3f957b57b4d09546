/*
 * Creates favourites through the app's three paths: the joke list's long-press action, the pager's
 * heart button, and a notification's favourite action run through the favor service. It then
 * checks the favourites screen opened from the main drawer. The tests cover card display and
 * collapsing, search with highlighting, opening a favourite in the pager, share, copy and
 * unfavourite, the stored scroll animation choice, and the menu actions. Cards are read as
 * children of the first child of the view with id recycleview, and in these tests their order
 * matches the order the favourites were added.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;
import gardazo.mikemaina.com.gardazo.notification.NotificationHelper;
import gardazo.mikemaina.com.gardazo.notification.favor;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;
import ui.recycler.animation.adapters.FirstScrollAnimationAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites screen, with favourites made through the app itself. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Text of the first Doctors joke, compared against the card, the pager and the shared and
     * copied text.
     */
    private static final String CURTAINS = "Patient: \"Doctor, I feel like a pair of curtains.\" Doctor: \"Pull yourself together!\"";
    /**
     * new char[70] gives 70 NUL characters, and each is replaced by "tee hee ", giving 560
     * characters. The html and paragraph tags add 9 characters in front and 11 behind, which the
     * expand check strips with substring(9, length - 11).
     */
    private static final String LONG = "<html><p>" + new String(new char[70]).replace("\0", "tee hee ") + "</p></html>";
    private MainActivity main;

    @Before
    public void setUp() {
        main = TestSupport.startMain();
    }

    /** Joke 601 ("Curtains", Doctors Jokes) through the joke list's long-press quick action. */
    private void favouriteFromJokeList() {
        longPress(rows(jokeList("Doctors Jokes")).getChildAt(0), "Favorite");
    }

    /** The first Police joke through the pager's heart. */
    private void favouriteFromPager() {
        Activity2b list = jokeList("Police Jokes");
        // Tapping the first Police row starts the pager, which is built from that intent; fava is
        // the heart button.
        rows(list).getChildAt(0).performClick();
        pager pager = Robolectric.buildActivity(pager.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        pager.findViewById(R.id.fava).performClick();
    }

    /** A notification's joke through its FAVOURITE action; catid above 129 stores it without an id. */
    private void favouriteFromNotification(String category, String text, int catid, String title) {
        // Posts a real notification through the app's helper, so the favourite action below
        // carries whatever extras the helper puts on it.
        new NotificationHelper(main).showNotification(text, category, 777, "0", "x.xml", "xx", catid, title, new SmsRecord());
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Takes the most recently posted notification's second action and reads the intent its
        // PendingIntent wraps.
        Intent saved = shadowOf(posted.get(posted.size() - 1).actions[1].actionIntent).getSavedIntent();
        // Running the service's create and start command with that intent does what tapping
        // FAVOURITE would.
        Robolectric.buildService(favor.class, saved).create().startCommand(0, 1);
    }

    private Favourite openFavourites() {
        main.drawer.openDrawer(Gravity.START);
        // The drawer's Favourites text is clicked directly, then the started intent must target
        // Favourite.
        TestSupport.findText(main.findViewById(R.id.navigation_view), "Favourites").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Favourite.class.getName(), intent.getComponent().getClassName());
        Favourite fav = Robolectric.buildActivity(Favourite.class, intent).setup().get();
        TestSupport.settle();
        return fav;
    }

    private Activity2b jokeList(String category) {
        View view = TestSupport.findText(main.getWindow().getDecorView(), category);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Activity2b list = Robolectric.buildActivity(Activity2b.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        return list;
    }

    /** Long-presses the row and picks the quick action with that title. */
    private static void longPress(View row, String action) {
        // The long press opens an AlertDialog of quick actions; the item whose title matches is
        // clicked, and a missing title gives index -1.
        row.performLongClick();
        ShadowAlertDialog shadow = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        shadow.clickOnItem(Arrays.asList(shadow.getItems()).indexOf(action));
    }

    private static ViewGroup rows(android.app.Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycleview)).getChildAt(0);
    }

    private static int highlights(Favourite fav) {
        // Counts the highlight spans in the first card's text; the text must be Spanned, or the
        // cast throws.
        CharSequence shown = ((TextView) rows(fav).getChildAt(0).findViewById(R.id.textview)).getText();
        return ((Spanned) shown).getSpans(0, shown.length(), BackgroundColorSpan.class).length;
    }

    private static List<String> toolbar(Favourite fav) {
        return TestSupport.texts(fav.findViewById(R.id.toolbar));
    }

    @Test
    public void listShowsEveryFavouriteAsCardsAndCollapsesLongTexts() {
        favouriteFromJokeList();
        favouriteFromPager();
        favouriteFromNotification("Doctors Jokes", "@JOKE@#" + LONG, 6, "");
        Favourite fav = openFavourites();

        ViewGroup rows = rows(fav);
        assertEquals(3, rows.getChildCount());
        // The first card shows the title, the joke and the category, in that order.
        assertEquals(Arrays.asList("Curtains", CURTAINS, "Doctors Jokes"), TestSupport.texts(rows.getChildAt(0)));
        assertTrue(TestSupport.texts(rows.getChildAt(1)).contains("Police Jokes"));
        TextView longText = rows.getChildAt(2).findViewById(R.id.textview);
        String collapsed = longText.getText().toString().trim();
        // The long text is cut well below its 560 characters and ends in "...", and an expand
        // button is shown for it.
        assertTrue(collapsed, collapsed.startsWith("tee hee") && collapsed.endsWith("...") && collapsed.length() < 300);
        View expand = rows.getChildAt(2).findViewById(R.id.imagebutton);
        assertEquals(View.VISIBLE, expand.getVisibility());
        expand.performClick();
        // Expanding shows the whole text without its html wrapper and hides the button.
        assertEquals(LONG.substring(9, LONG.length() - 11).trim(), longText.getText().toString().trim());
        assertEquals(View.GONE, expand.getVisibility());
        assertTrue(toolbar(fav).contains("3 Favourites"));
    }

    @Test
    public void toolbarActionOpensAnEmptyListWithTheToast() {
        // Sets the exit flag false before using the toolbar favourites action.
        new SettingsStore(main).setExit(false);
        TestSupport.tapMenuItem(main, R.id.fav);
        Favourite fav = Robolectric.buildActivity(Favourite.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // With no favourites, the screen toasts and lists no cards, and the toolbar counts 0.
        assertEquals("YOU HAVE NOT FAVORITED ANY JOKE YET", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(fav).getChildCount());
        assertTrue(toolbar(fav).contains("0 Favourites"));
    }

    @Test
    public void searchFiltersAndHighlightsNoMatchToastsCloseRestores() throws Exception {
        favouriteFromJokeList();
        favouriteFromPager();
        favouriteFromNotification("Doctors Jokes", LONG, 6, "");
        Favourite fav = openFavourites();
        EditText query = TestSupport.openSearch(fav);

        query.setText("curtains");
        // A title match filters to one card with one highlight, and the shorter query still leaves
        // one card.
        assertEquals(1, rows(fav).getChildCount());
        assertEquals(1, highlights(fav));
        query.setText("cu");
        assertEquals(1, rows(fav).getChildCount());
        query.setText("HEE");
        assertEquals(36, highlights(fav)); // every match of the collapsed text
        query.setText("zebra");
        // The no-match toast is posted, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No item found matching zebra", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(fav).getChildCount());
        query.setText("<<<");
        // A query of markup-like characters is accepted, and TestSupport.highlightEnds checks the
        // adapter's highlighting against a sample containing it.
        assertTrue(TestSupport.highlightEnds(fav.jokesAdapter, "a <<< b"));
        TestSupport.closeSearch(fav);
        // Closing search brings back all three cards.
        assertEquals(3, rows(fav).getChildCount());
    }

    @Test
    public void openAndCardTapOpenThePagerAtTheJokeOrToastWhenItsCategoryIsMissing() {
        favouriteFromJokeList();
        favouriteFromNotification("Unlisted Jokes", "A joke from a category no longer listed", 6, "");
        Favourite fav = openFavourites();

        // The open button starts the pager with the stored category and joke position 601, and the
        // pager shows that joke.
        rows(fav).getChildAt(0).findViewById(R.id.open).performClick();
        Intent intent = shadowOf(fav).getNextStartedActivity();
        assertEquals(pager.class.getName(), intent.getComponent().getClassName());
        assertEquals("Doctors Jokes", intent.getStringExtra(AppUtils.categoryKey));
        assertEquals(601, intent.getIntExtra(AppUtils.posKey, -1));
        pager pager = Robolectric.buildActivity(pager.class, intent).setup().get();
        TestSupport.settle();
        assertTrue(TestSupport.texts(pager).contains(CURTAINS));

        // A card whose category is not listed starts nothing and toasts instead.
        rows(fav).getChildAt(1).performClick();
        assertNull(shadowOf(fav).getNextStartedActivity());
        assertEquals("joke not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCopyAndUnfavourite() {
        favouriteFromJokeList();
        favouriteFromPager();
        Favourite fav = openFavourites();
        View first = rows(fav).getChildAt(0);

        first.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(fav).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share and copy both use the title, a blank line, then the joke.
        assertEquals("Curtains\n\n" + CURTAINS, send.getStringExtra(Intent.EXTRA_TEXT));

        first.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) fav.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Curtains\n\n" + CURTAINS, clipboard.getPrimaryClip().getItemAt(0).getText());

        // Unfavouriting toasts and drops the card, and the toolbar switches to its singular form.
        longPress(first, "Unfavorite");
        assertEquals("Removed from favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(fav).getChildCount());
        assertTrue(toolbar(fav).contains("1 JOKE"));
        assertEquals(1, new FavoriteStore().getFavorites(fav).size());
        // The store is keyed by joke id as a string, so "601" must be gone.
        assertFalse(new FavoriteStore().loadFavorites(fav).containsKey("601"));
    }

    @Test
    public void scrollAnimationChoiceIsStoredAndWrapsTheList() {
        favouriteFromJokeList();
        Favourite fav = openFavourites();
        TestSupport.tapMenuItem(fav, R.id.scroll);
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's radio labels must match the R.array.scrollanimation resource array.
        assertEquals(Arrays.asList(fav.getResources().getStringArray(R.array.scrollanimation)),
                TestSupport.texts(content.findViewById(R.id.radiogroup)));
        ((android.widget.CompoundButton) TestSupport.findText(content, "Fade in")).setChecked(true);
        TestSupport.findText(content, "APPLY CHANGES").performClick();
        TestSupport.settle();

        // The "Fade in" choice is stored as 1 under SCROLLANIMATION in the INTERSTELLA
        // preferences.
        assertEquals(1, fav.getSharedPreferences("INTERSTELLA", 0).getInt("SCROLLANIMATION", -1));
        Favourite again = Robolectric.buildActivity(Favourite.class, fav.getIntent()).setup().get();
        // A new Favourite built with the same intent wraps its list adapter for the stored
        // animation and still shows the one card.
        assertTrue(((androidx.recyclerview.widget.RecyclerView) again.findViewById(R.id.recycleview)).getAdapter() instanceof FirstScrollAnimationAdapter);
        assertEquals(1, rows(again).getChildCount());
    }

    @Test
    public void menuHelpDisplaySettingsAndRemoveAds() {
        Favourite fav = openFavourites();
        TestSupport.tapMenuItem(fav, R.id.help);
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Help"));

        TestSupport.tapMenuItem(fav, R.id.settings);
        Intent settings = shadowOf(fav).getNextStartedActivity();
        assertEquals(DisplaySetting.class.getName(), settings.getComponent().getClassName());
        // An OK result from display settings makes the favourites screen finish and start a new
        // Favourite.
        shadowOf(fav).receiveResult(settings, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(fav.isFinishing());
        assertEquals(Favourite.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());

        PlayBillingService.setOwnedForTest(AppUtils.removeAdsKey);
        // Ownership is reset in finally, so a failed assertion does not leave the purchase set for
        // later tests.
        try {
            TestSupport.tapMenuItem(fav, R.id.remove_ads);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("It looks like you have already removed ads"));
        } finally {
            PlayBillingService.setOwnedForTest();
        }
        // With the exit flag false, a newly built Favourite leaves the remove-ads item out of its
        // overflow menu.
        new SettingsStore(fav).setExit(false);
        Favourite again = Robolectric.buildActivity(Favourite.class, fav.getIntent()).setup().get();
        TestSupport.settle();
        assertNull(TestSupport.overflow(again).findItem(R.id.remove_ads));
    }

    @Test
    public void unfavouritingAFavouriteStoredWithoutIdRemovesItByTitle() {
        favouriteFromJokeList();
        // catid 130 is above 129, so this favourite is stored without an id and has to be removed
        // by its title.
        favouriteFromNotification("Doctors Jokes", "Saved without an id", 130, "Night shift");
        Favourite fav = openFavourites();
        longPress(rows(fav).getChildAt(1), "Unfavorite");
        List<String> left = new ArrayList<>();
        for (gardazo.mikemaina.com.gardazo.sms.SmsMessage m : new FavoriteStore().getFavorites(fav)) left.add(m.getTitle());
        assertEquals(Arrays.asList("Curtains"), left);
    }
}
