/*
 * Exercises the main screen's navigation drawer and the features behind its rows: the about and
 * disclaimer dialogs, sharing the app as text or as an APK copy, outside links and their
 * fallbacks, the show/hide categories screen, purchase rows, ads and the rate prompt. Each test
 * starts a fresh MainActivity in setUp after resetting the ad manager's static state. tapDrawer
 * opens the drawer and clicks a row by its title. Started intents are read back one at a time from
 * the shadow activity, so a test that starts several must drain them in order. Billing ownership
 * is set per test and is reset with no keys in tearDown.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerExtrasTest {

    /**
     * Replaced whenever a test restarts the main screen, so helpers always act on the current
     * instance.
     */
    MainActivity main;

    @Before
    public void setUp() {
        // Reset before startMain, so the new main screen reads a known ad state; promptShown goes
        // through reflection, the other two fields are assigned directly.
        adState("promptShown", false);
        AdManager.visitCount = 0;
        AdManager.interstitialAd = null;
        main = TestSupport.startMain();
    }

    /** AdManager keeps its per-process state in package-private statics; each test is a fresh process. */
    private static void adState(String name, Object value) {
        try {
            // Looks the field up by name whatever its access, and any lookup or set failure
            // becomes an AssertionError, so a renamed field fails the test.
            java.lang.reflect.Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // Called with no keys, so no later test inherits a purchase.
        PlayBillingService.setOwnedForTest();
    }

    /** Opens the drawer as the toolbar's toggle does and taps the row with the given title. */
    private void tapDrawer(String title) {
        // Opens the drawer as the toggle would; findText returns null for a missing row, and the
        // assertion then reports the title.
        main.drawer.openDrawer(Gravity.START);
        TextView row = TestSupport.findText(main.navigationView, title);
        assertNotNull(title, row);
        row.performClick();
        // Runs the click's posted work, such as showing dialogs or starting activities, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        // The app wraps these intents in a chooser; this asserts that and returns the wrapped
        // intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
    }

    @Test
    public void aboutShowsCopyrightVersionAndAnEmptyDisclaimer() {
        tapDrawer("About");
        Dialog about = ShadowDialog.getLatestDialog();
        List<String> texts = TestSupport.texts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Compilation copyright \u00a9 2016") && texts.contains("Book of Jokes v9.2"));
        TextView link = about.findViewById(R.id.txt_disclaimer);
        Spanned text = (Spanned) link.getText();
        assertEquals("Disclaimer", text.toString().trim());
        // The first ClickableSpan is called with the link view, just as a tap on the link would
        // call it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertNotSame(about, disclaimer);
        assertTrue(disclaimer.isShowing());
        assertEquals("", ((TextView) disclaimer.findViewById(R.id.txtContinue)).getText().toString());
    }

    /**
     * The drawer row and the btn_tell_a_friend button must both send the R.string.share text
     * through a chooser.
     */
    @Test
    public void shareAppAsTextFromDrawerAndFab() {
        tapDrawer("Tell a friend");
        assertEquals(main.getString(R.string.share), chosen(nextStarted()).getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.btn_tell_a_friend).performClick();
        assertEquals(main.getString(R.string.share), chosen(nextStarted()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareApkListsTakersSendsThroughFileProviderAndCloseDeletesCopy() throws Exception {
        // Registers one activity for ACTION_SEND with the APK MIME type, so the share dialog lists
        // exactly one taker with a known label.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("application/vnd.android.package-archive");
        ComponentName taker = new ComponentName("com.example.bt", "com.example.bt.Send");
        ActivityInfo info = new ActivityInfo();
        info.packageName = taker.getPackageName();
        info.name = taker.getClassName();
        info.nonLocalizedLabel = "Bluetooth";
        shadowOf(main.getPackageManager()).addOrUpdateActivity(info);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(taker, filter);

        tapDrawer("Send this app");
        TestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Opening the row copies the APK to cachedApkPath before the dialog shows.
        File copy = new File(AppUtils.cachedApkPath(main));
        assertTrue(copy.exists());
        assertNotNull(TestSupport.findText(root, "SHARE THIS APP THROUGH"));
        ((View) TestSupport.findText(root, "Bluetooth").getParent()).performClick();
        Intent sent = nextStarted();
        assertEquals(taker, sent.getComponent());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's file provider under its cache path plus the
        // copy's file name. The dialog closes after sending, and the copy is kept.
        assertEquals("content://bookofjokes.app.provider/cache/" + copy.getName(), stream.toString());
        assertFalse(dialog.isShowing());

        tapDrawer("Send this app");
        TestSupport.settle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(copy.exists());
        // On a second open, the close button deletes the copy and dismisses the dialog.
        dialog.findViewById(R.id.btn_close_confirm).performClick();
        assertFalse(copy.exists());
        assertFalse(dialog.isShowing());
    }

    /**
     * The privacy, email and market links each start the expected intent; some are wrapped in a
     * chooser, others are started directly. Two social rows are absent from the drawer.
     */
    @Test
    public void linksOpenBrowserMailAndMarketWhileInstagramAndTwitterStayHidden() {
        tapDrawer("Privacy policy");
        Intent privacy = chosen(nextStarted());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().startsWith("https://"));
        tapDrawer("Facebook");
        assertEquals(main.getFacebookUrl(), nextStarted().getDataString());
        tapDrawer("Email us");
        Intent mail = chosen(nextStarted());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("BOOK OF JOKES", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        tapDrawer("Rate this app");
        assertEquals(main.getString(R.string.marketid), nextStarted().getDataString());
        tapDrawer("More apps");
        assertEquals(main.getString(R.string.publisherid), nextStarted().getDataString());
        main.drawer.openDrawer(Gravity.START);
        assertNull(TestSupport.findText(main.navigationView, "Instagram"));
        assertNull(TestSupport.findText(main.navigationView, "Twitter"));

        // Without a market app both market links toast instead.
        shadowOf(main.getApplication()).checkActivities(true);
        tapDrawer("Rate this app");
        assertEquals("ANDROID MARKET APP NOT FOUND", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees only the second toast.
        ShadowToast.reset();
        tapDrawer("More apps");
        assertEquals("ANDROID MARKET APP NOT FOUND", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Kept so the result can be returned to main with the same intent ShowHide was started with.
     */
    Intent showHideIntent;

    private ShowHide openShowHide() {
        tapDrawer("Show or hide categories");
        // ShowHide is started for a result, which is why the test can feed that result back to
        // main.
        showHideIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShowHide.class.getName(), showHideIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ShowHide.class, showHideIntent).setup().get();
    }

    private int rowOf(ListView list, String name) {
        // Compares each list item with the name, so items are category name strings; fail throws,
        // so the return after it is never reached.
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(list.getItemAtPosition(i))) return i;
        fail(name + " not listed");
        return -1;
    }

    @Test
    public void showHideStoresChoiceAndMainScreenRecreatesWithoutIt() {
        assertNotNull(TestSupport.findText(main.getWindow().getDecorView(), "Lawyer Jokes"));
        ShowHide showHide = openShowHide();
        ListView list = showHide.findViewById(R.id.listview);
        int lawyer = rowOf(list, "Lawyer Jokes");
        assertFalse(list.isItemChecked(lawyer));
        // Checking a row marks that category hidden; done stores one hidden id and finishes with
        // RESULT_OK.
        list.setItemChecked(lawyer, true);
        showHide.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(showHide).getResultCode());
        assertTrue(showHide.isFinishing());
        assertEquals(1, new HiddenSmsStore().getHiddenSmsIds(main).size());

        // The OK result makes main recreate itself; currentListener then points at the new
        // instance, which no longer lists the category.
        shadowOf(main).receiveResult(showHideIntent, Activity.RESULT_OK, null);
        TestSupport.settle();
        assertNotSame(main, MainActivity.currentListener);
        main = (MainActivity) MainActivity.currentListener;
        assertNull(TestSupport.findText(main.getWindow().getDecorView(), "Lawyer Jokes"));

        // Reopened, the hidden category is checked; unchecking and saving shows it again.
        showHide = openShowHide();
        list = showHide.findViewById(R.id.listview);
        lawyer = rowOf(list, "Lawyer Jokes");
        assertTrue(list.isItemChecked(lawyer));
        list.setItemChecked(lawyer, false);
        showHide.findViewById(R.id.btn_done).performClick();
        assertTrue(new HiddenSmsStore().getHiddenSmsIds(main).isEmpty());
    }

    /**
     * Without ownership, both purchase rows end in the "no purchase" toast, the exit flag stays
     * true and main stays open. Once the key is owned, the flag turns false and main restarts
     * itself, and the new instance hides both rows and the ad container.
     */
    @Test
    public void removeAdsAndRestoreStayUnpaidUnlessOwned() {
        tapDrawer("Remove ads");
        tapDrawer("Restore purchase");
        assertEquals("No available purchase found", ShadowToast.getTextOfLatestToast());
        assertTrue(new SettingsStore(main).isExit());
        assertFalse(main.isFinishing());

        PlayBillingService.setOwnedForTest(AppUtils.removeAdsKey);
        tapDrawer("Remove ads");
        assertFalse(new SettingsStore(main).isExit());
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        main = TestSupport.startMain();
        main.drawer.openDrawer(Gravity.START);
        assertNull(TestSupport.findText(main.navigationView, "Remove ads"));
        assertNull(TestSupport.findText(main.navigationView, "Restore purchase"));
        assertEquals(View.GONE, main.my_ad_container.getVisibility());
    }

    /**
     * The banner container is hidden from the start, and even with timerCount set, a drawer action
     * leaves no interstitial ad.
     */
    @Test
    public void adsNeverServeBannerHidesAndNoInterstitial() {
        assertEquals(View.GONE, main.my_ad_container.getVisibility());
        adState("timerCount", 3);
        tapDrawer("Tell a friend");
        assertNull(AdManager.interstitialAd);
    }

    /** Shows the rate prompt at the next ad opportunity (drawer "Tell a friend") and returns it. */
    private Dialog promptAtNextOpportunity() {
        // The share chooser is drained so that later reads of started intents see only what the
        // prompt starts; the helper returns null when no dialog is showing.
        tapDrawer("Tell a friend");
        nextStarted();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    /**
     * Six threshold increments and visitCount 16 bring up the prompt. Negative dismisses it,
     * starts nothing and leaves HasRate false; positive opens the market id and sets HasRate.
     */
    @Test
    public void ratePromptAfterThresholdAndTicks() {
        for (int i = 0; i < 6; i++) AppUtils.incrementThresholdCount(main);
        AdManager.visitCount = 16;
        Dialog prompt = promptAtNextOpportunity();
        prompt.findViewById(R.id.dialog_rating_button_negative).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(prefs().getBoolean("HasRate", false));
        assertNull(nextStarted());

        // Reset before the second try, since the first showing set the flag.
        adState("promptShown", false);
        prompt = promptAtNextOpportunity();
        prompt.findViewById(R.id.dialog_rating_button_positive).performClick();
        assertEquals(main.getString(R.string.marketid), nextStarted().getDataString());
        assertTrue(prefs().getBoolean("HasRate", false));
        assertFalse(prompt.isShowing());
    }

    /**
     * Five increments with the same visit count are not enough, and the sixth brings up the
     * prompt. With market links failing, rating falls back to the web link in the registered
     * browser.
     */
    @Test
    public void ratePromptRules() {
        // Five good experiences are not enough.
        for (int i = 0; i < 5; i++) AppUtils.incrementThresholdCount(main);
        AdManager.visitCount = 16;
        assertNull(promptAtNextOpportunity());
        // Without a market app, rating opens the store's web page in the browser.
        AppUtils.incrementThresholdCount(main);
        Dialog prompt = promptAtNextOpportunity();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here, intents nothing resolves fail, so the market intent cannot open and the app's
        // fallback is started.
        shadowOf(main.getApplication()).checkActivities(true);
        prompt.findViewById(R.id.dialog_rating_button_positive).performClick();
        Intent opened = null;
        // Drains every started intent and keeps the last, which is the fallback.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) opened = i;
        assertEquals(main.getString(R.string.applink), opened.getDataString());
        assertTrue(prefs().getBoolean("HasRate", false));
        // Once rated, the next start turns the prompt off.
        shadowOf(main.getApplication()).checkActivities(false);
        adState("promptShown", false);
        main = TestSupport.startMain();
        assertTrue(AdManager.adsDisabled);
        assertNull(promptAtNextOpportunity());
    }
}
