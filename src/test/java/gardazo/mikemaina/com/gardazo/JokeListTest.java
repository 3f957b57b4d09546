/*
 * Robolectric tests that follow a category from the main screen into its joke list, through the
 * adult agreement, the locked-category offer and the share-to-unlock dialog. Robolectric records
 * intents instead of launching them, so the helpers click a row and return the recorded intent,
 * and each test builds the next activity from that intent itself. State passes between screens
 * through the app's shared preferences and the favorite and read stores, which tests seed
 * beforehand and read back afterwards. Background tasks are forced to run inline before each test
 * so their results exist when assertions run.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;
import gardazo.mikemaina.com.gardazo.data.ReadStore;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Opening a category from the main screen, the joke list, its gates and the share-to-unlock dialog. */
@RunWith(RobolectricTestRunner.class)
public class JokeListTest {

    /**
     * Exact joke text used by the search, quick-action, share and copy checks, which compare
     * against it character for character; the favorite check expects it stored under id "301" in
     * "Blonde Jokes".
     */
    static final String J301 = "Why did the blonde stare at the orange juice carton for an hour? It said \"concentrate\".";

    /** Clicks the main screen's row showing name and returns the intent it started. */
    private static Intent open(MainActivity main, String name) {
        // The text view itself usually has no listener, so row() climbs to the clickable item
        // first. The result is null when the click showed a dialog instead of starting an
        // activity, as the promo test relies on.
        row(TestSupport.findText(main.getWindow().getDecorView(), name)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The list row (the clickable item view) holding the view. */
    private static View row(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The loop returns the view itself when it already has a listener; it assumes some
        // ancestor has one, because casting a parent that is not a View would throw.
        return v;
    }

    /**
     * Starts a fresh main screen on each call, checks that the tap routes straight to Activity2b
     * rather than through a gate, then runs the list through setup() with that intent so it
     * receives the category extras.
     */
    private static Activity2b jokeList(String name) {
        Intent intent = open(TestSupport.startMain(), name);
        assertEquals(Activity2b.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activity2b.class, intent).setup().get();
    }

    /** Long-presses the row showing text and picks the quick action titled action. */
    private static void quickAction(Activity a, String text, String action) {
        // A long press opens an AlertDialog of action titles. Every item whose title equals action
        // exactly is clicked, and if none matches nothing happens and no error is raised.
        row(TestSupport.findText(a.getWindow().getDecorView(), text)).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) if (items[i].toString().equals(action)) shadowOf(dialog).clickOnItem(i);
    }

    /**
     * Same file and mode the app uses, so tests can seed or read keys such as Agreed_18,
     * threshold_count and africanjokes_target.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
    }

    /** Background tasks run in turn, as on a single-core phone. */
    @Before
    public void runTasksInTurn() {
        // Runnable::run makes each AsyncTask do its background work on the calling thread, so
        // lists and stores are filled before the next line asserts on them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void categoryOpensItsJokeListReadJokesFirst() {
        // Joke 304 is marked read before the main screen starts, and the list is expected to place
        // the read joke ahead of J301.
        new ReadStore().markRead("304", RuntimeEnvironment.getApplication(), "Blonde Jokes");
        TestSupport.settle();
        Activity2b list = jokeList("Blonde Jokes");
        // Index 0 of the toolbar texts is skipped; the title and the joke count sit at indices 1
        // and 2.
        assertEquals("[Blonde Jokes, 5 Jokes]", TestSupport.texts(list.findViewById(R.id.toolbar)).subList(1, 3).toString());
        List<String> texts = TestSupport.texts(list);
        int read = texts.indexOf("Why did the blonde put lipstick on her forehead? She was trying to make up her mind.");
        assertTrue(read >= 0 && read < texts.indexOf(J301));
        // The airline joke is listed under the heading "Flight time", with its body cut short to
        // end in four dots.
        assertTrue(texts.contains("Flight time"));
        assertTrue(texts.contains("A blonde calls the airline: \"How long is the flight from New York to London?\" Agent: \"Just a minute...."));
    }

    @Test
    public void searchFiltersHighlightsToastsOnNoMatchAndClearRestores() throws Exception {
        Activity2b list = jokeList("Blonde Jokes");
        EditText query = TestSupport.openSearch(list);
        assertTrue(query.isShown());
        View recycler = list.findViewById(R.id.recycleview);

        // The query is capitalised but the highlighted span reads "ladder", so matching ignores
        // case while the span keeps the joke's own casing.
        query.setText("Ladder");
        assertEquals(1, TestSupport.texts(recycler).size());
        Spanned text = (Spanned) ((TextView) recycler.findViewById(R.id.textview)).getText();
        // Only the first highlight span is checked; one match is enough to prove the highlight
        // covers the query.
        BackgroundColorSpan mark = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
        assertEquals("ladder", text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString());

        query.setText("zebra");
        // Settling lets the no-match toast be posted before it is read.
        TestSupport.settle();
        assertEquals("No item found matching zebra", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.texts(recycler).isEmpty());
        query.setText("<<<");
        // A query made only of symbols is also passed through the adapter's highlighting, checked
        // with a sample that contains it.
        assertTrue(TestSupport.highlightEnds(list.adapter, "a <<< b"));

        TestSupport.closeSearch(list);
        // Closing search must restore the full list, including the joke that was filtered out.
        assertTrue(TestSupport.texts(recycler).contains(J301));
        assertEquals(6, TestSupport.texts(recycler).size());
    }

    @Test
    public void quickActionsFavoriteUnfavoriteShareAndCopy() {
        Activity2b list = jokeList("Blonde Jokes");
        Context app = RuntimeEnvironment.getApplication();

        quickAction(list, J301, "Favorite");
        // The toast proves the favorite path ran; the store is then read back to check the id and
        // folder it saved.
        assertEquals("Added To Favorite", ShadowToast.getTextOfLatestToast());
        List<SmsMessage> favs = new FavoriteStore().getFavorites(app);
        assertEquals(1, favs.size());
        assertEquals("301", favs.get(0).getSmsId());
        assertEquals("Blonde Jokes", favs.get(0).getFolder());

        // Unfavorite on the same joke must empty the store again, so favorites are keyed by that
        // joke.
        quickAction(list, J301, "Unfavorite");
        assertEquals("Removed From Favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(new FavoriteStore().getFavorites(app).isEmpty());

        quickAction(list, J301, "Share");
        // Share wraps the joke in a chooser, and the joke text travels in EXTRA_TEXT of the inner
        // intent.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(J301, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        quickAction(list, J301, "Copy");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the joke as the first item of the primary clip.
        assertEquals(J301, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tappingAJokeOpensThePagerAtItInTheSameFile() {
        Activity2b list = jokeList("Lawyer Jokes");
        String joke = "Why don't sharks attack lawyers? Professional courtesy.";
        row(TestSupport.findText(list.getWindow().getDecorView(), joke)).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(pager.class.getName(), intent.getComponent().getClassName());
        // The pager receives a position and the category, not the joke text.
        assertEquals(203, intent.getIntExtra(AppUtils.posKey, -1));
        assertEquals("Lawyer Jokes", intent.getStringExtra(AppUtils.categoryKey));

        pager reader = Robolectric.buildActivity(pager.class, intent).setup().get();
        TestSupport.settle();
        assertTrue(TestSupport.texts(reader).contains(joke));
        // The buffalo joke must be absent, so the reader loads only the category named in the
        // intent.
        assertFalse(TestSupport.texts(reader).toString().contains("herd of buffalo"));
    }

    @Test
    public void agreementGatesTheTimeOptionCategoryUntilAgreed() {
        MainActivity main = TestSupport.startMain();
        Intent intent = open(main, "Grown-Up Jokes");
        // Until Agreed_18 is true, the grown-up category routes to Agreement instead of the list.
        assertEquals(Agreement.class.getName(), intent.getComponent().getClassName());

        Agreement exit = Robolectric.buildActivity(Agreement.class, intent).setup().get();
        // Exit closes the agreement without recording consent.
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(prefs().getBoolean("Agreed_18", false));

        // A second Agreement is built from the same intent, so the agree path starts from a clean
        // screen.
        Agreement agreement = Robolectric.buildActivity(Agreement.class, intent).setup().get();
        assertTrue(TestSupport.texts(agreement).get(0).startsWith("The jokes in Grown-Up Jokes are meant for adults only."));
        agreement.findViewById(R.id.agree).performClick();
        assertTrue(prefs().getBoolean("Agreed_18", false));
        assertTrue(agreement.isFinishing());
        // Agreeing saves the flag, finishes the screen and forwards to the list with an intent of
        // its own.
        Intent listIntent = shadowOf(agreement).getNextStartedActivity();
        assertEquals(Activity2b.class.getName(), listIntent.getComponent().getClassName());
        Activity2b list = Robolectric.buildActivity(Activity2b.class, listIntent).setup().get();
        assertTrue(TestSupport.texts(list).contains("I used to be addicted to soap, but I'm clean now."));

        // With the flag saved, the same tap now skips the agreement.
        assertEquals(Activity2b.class.getName(), open(main, "Grown-Up Jokes").getComponent().getClassName());
    }

    @Test
    public void lockedOfferStaysLockedWhileUnpaidHideAndExitFinish() {
        MainActivity main = TestSupport.startMain();
        Intent intent = open(main, "Top Funny Jokes");
        assertEquals(LockedJokesAgreement.class.getName(), intent.getComponent().getClassName());

        LockedJokesAgreement offer = Robolectric.buildActivity(LockedJokesAgreement.class, intent).setup().get();
        String terms = ((TextView) offer.findViewById(R.id.terms)).getText().toString();
        assertTrue(terms.contains("a discount of 95%") && terms.contains("Was $5\nNow $0.99"));
        assertEquals("This category is locked.", ((TextView) offer.findViewById(R.id.warning)).getText().toString());
        // Without a purchase, agreeing leaves the offer open and the unlock flag unset, so the
        // category keeps routing to the offer.
        offer.findViewById(R.id.agree).performClick();
        assertFalse(offer.isFinishing());
        assertFalse(new SettingsStore(offer).isMyContextFlag());
        assertEquals(LockedJokesAgreement.class.getName(), open(main, "Top Funny Jokes").getComponent().getClassName());

        // Hide and exit both close the offer; hide reports RESULT_OK and exit RESULT_CANCELED to
        // the caller.
        offer.findViewById(R.id.btn_hide).performClick();
        assertTrue(offer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());

        LockedJokesAgreement exit = Robolectric.buildActivity(LockedJokesAgreement.class, intent).setup().get();
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void ownedUnlockIsRestoredInsteadOfBoughtAgain() {
        // Marks the unlock product as already owned; the finally block clears the list so later
        // tests see nothing owned.
        PlayBillingService.setOwnedForTest("unlock_category");
        try {
            // threshold_count is seeded at 3 so the restore path is seen to lower it to 2.
            prefs().edit().putInt("threshold_count", 3).commit();
            LockedJokesAgreement offer = Robolectric.buildActivity(LockedJokesAgreement.class,
                    open(TestSupport.startMain(), "Top Funny Jokes")).setup().get();
            offer.findViewById(R.id.agree).performClick();
            assertEquals(2, prefs().getInt("threshold_count", 0));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("It looks like you have already unlocked"));
            // A restore only shows the toast and adjusts the count; the unlock flag stays unset.
            assertFalse(new SettingsStore(offer).isMyContextFlag());
        } finally {
            PlayBillingService.setOwnedForTest();
        }
    }

    @Test
    public void promoRowOpensShareToUnlockDialogThatCountsShares() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registers an extra activity that accepts plain-text ACTION_SEND, so the share dialog has
        // a target to list and click.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        ComponentName messenger = new ComponentName("com.example.chat", "com.example.chat.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        // With the counter seeded at 3, the dialog is expected to say 2 shares remain.
        prefs().edit().putInt("africanjokes_target", 3).commit();
        MainActivity main = TestSupport.startMain();
        // A promo row opens a dialog, not an activity, so no intent is recorded.
        assertNull(open(main, "African Jokes"));
        TestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(TestSupport.findText(root, "AFRICAN JOKES\n\n2 times remaining."));

        dialog.findViewById(R.id.share_now).performClick();
        // Share now hides the dialog's main panel and shows the list of share targets.
        assertEquals(View.GONE, dialog.findViewById(R.id.main).getVisibility());
        row(TestSupport.findText(root, "com.example.chat.Send")).performClick();
        // Choosing a target adds one to the counter, starts an explicit intent to that target with
        // the app's share text, and dismisses the dialog.
        assertEquals(4, prefs().getInt("africanjokes_target", 0));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(messenger, share.getComponent());
        assertEquals(app.getString(R.string.share), share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());

        // Seeding 5 makes the next tap show the verification message instead of the remaining
        // count.
        prefs().edit().putInt("africanjokes_target", 5).commit();
        open(main, "African Jokes");
        TestSupport.settle();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) verify.findViewById(R.id.shimmer_tv)).getText().toString()
                .startsWith("YOUR SHARE VERIFICATION PROCESS FOR AFRICAN JOKES STARTED"));
        verify.findViewById(R.id.share_now).performClick();
        // Share now on the verification dialog resets the counter to 0.
        assertEquals(0, prefs().getInt("africanjokes_target", -1));

        open(main, "African Jokes");
        TestSupport.settle();
        Dialog later = ShadowDialog.getLatestDialog();
        // Later only dismisses the dialog.
        later.findViewById(R.id.share_later).performClick();
        assertFalse(later.isShowing());
    }
}
