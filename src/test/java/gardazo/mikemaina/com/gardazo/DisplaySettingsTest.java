/*
 * Drives the display-settings screen through the app's own navigation: a pager or the favourites
 * screen opens DisplaySetting from its menu, and the tests change font, size, style, colours and
 * shake options, then press apply, cancel or restore default. They check both the stored
 * preference keys and the result intent handed back to the opener. Results are delivered by hand
 * with receiveResult, so the pager, the joke list and the favourites screen can be checked
 * restyling or restarting themselves. The font chooser is opened from DisplaySetting the same way,
 * and its result is fed back to DisplaySetting. openPager must run before firstJoke or any
 * hand-off to the joke list, since both use the jokeList field it sets.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookofjokes.app.R;

import gardazo.mikemaina.com.gardazo.callbacks.OnConfirmCancelListener;
import gardazo.mikemaina.com.gardazo.dialog.YesNoDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Display settings opened from the pager and favourites, and the font chooser. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    /**
     * ARGB colour used as a picked and stored value; its low 24 bits give the picker description
     * "#F44336".
     */
    private static final int RED = 0xFFF44336;
    /**
     * Same preferences file the app reads, so writes made before a screen opens set what it shows,
     * and reads made after apply see what it stored.
     */
    private SharedPreferences prefs;
    /**
     * Joke list built by the last openPager call; it stays null until openPager runs.
     */
    private Activity2b jokeList;

    @Before
    public void setUp() {
        // Mode 0 is MODE_PRIVATE; Robolectric gives each test a new application, so this file
        // starts empty unless the test writes to it first.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppUtils.prefsFileName, 0);
    }

    /** Main screen -> a category's joke list -> its first joke: the pager. */
    private pager openPager() {
        // Each step builds the next activity from the intent the previous one started, so any
        // extras the app puts on those intents reach the built activity.
        MainActivity main = TestSupport.startMain();
        tap(main.getWindow().getDecorView(), "Lawyer Jokes");
        jokeList = Robolectric.buildActivity(Activity2b.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Clicking the first row of the category's list is what starts the pager.
        firstJoke().performClick();
        pager p = Robolectric.buildActivity(pager.class, shadowOf(jokeList).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        return p;
    }

    private View firstJoke() {
        // Rows sit under the first child of the view with id recycleview, so this returns the
        // first row.
        return ((ViewGroup) ((ViewGroup) jokeList.findViewById(R.id.recycleview)).getChildAt(0)).getChildAt(0);
    }

    /** Taps the row that shows the text. */
    private static void tap(View root, String text) {
        // The text is often on an inner view without a listener, so the loop climbs parents to the
        // nearest ancestor that takes clicks; some ancestor must have a listener.
        View row = TestSupport.findText(root, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The menu item "settings" of the pager or favourites, and the DisplaySetting it starts. */
    private DisplaySetting openSettings(Activity from) {
        TestSupport.tapMenuItem(from, R.id.settings);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails before building if the settings item started anything other than DisplaySetting.
        assertEquals(DisplaySetting.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so DisplaySetting sees which screen opened it.
        return Robolectric.buildActivity(DisplaySetting.class, intent).setup().get();
    }

    /** Taps a view, picks a preset in the colour picker it opens, and presses OK. */
    private static void pickColour(View swatch, int colour) {
        swatch.performClick();
        // Clicking the swatch opens the picker, which is then the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Presets are matched by content description: "#" plus six uppercase hex digits of the RGB
        // part, with alpha masked off, so RED 0xFFF44336 gives "#F44336".
        dialog.getWindow().getDecorView().findViewsWithText(found, String.format("#%06X", colour & 0xFFFFFF),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws if no preset carries that colour, since found is then empty.
        found.get(0).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK commits the choice; idling the main looper runs posted callbacks, so swatch and
        // preview updates are visible to the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View v) {
        // Works only for plain colour backgrounds; any other drawable makes the cast throw.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Stored style 2 shows as the bold radio, and the pager variant shows the shake card with the
     * stored shake count in its label.
     */
    @Test
    public void pagerSettingsShowCurrentLookAndShakeCard() {
        prefs.edit().putString("pager_font", "Maritime.ttf").putInt("pager_fontSize", 30).putInt("pager_style", 2)
                .putBoolean("shake", true).putInt("Nshakes", 3).commit();
        DisplaySetting s = openSettings(openPager());
        assertEquals("Maritime.ttf", s.fontNameText.getText().toString());
        assertEquals("30 DP", s.fontSizeText.getText().toString());
        assertTrue(s.boldRadio.isChecked());
        // No colours are stored here, so the background and text fall back to the pager colour
        // resources.
        assertEquals(s.getColor(R.color.pagerdefault), background(s.fontBackgroundLayout));
        assertEquals(s.getColor(R.color.pagerforeground), s.previewText.getCurrentTextColor());
        assertEquals(View.VISIBLE, s.shakeCard.getVisibility());
        assertTrue(s.shakeCheckBox.isChecked());
        assertTrue(TestSupport.texts(s).contains("NUMBER OF SHAKES =3"));
        assertTrue(TestSupport.texts(s).toString().contains("9.0 G"));
    }

    /**
     * Favourites variant: the title preview uses the stored title colour and the shake card is
     * hidden; apply stores the newly picked title colour.
     */
    @Test
    public void favouritesSettingsShowTitleColoursAndApplyReopensFavourites() {
        prefs.edit().putInt("titlefont", RED).commit();
        MainActivity main = TestSupport.startMain();
        tap(main.getWindow().getDecorView(), "☰");
        tap(main.navigationView, "Favourites");
        Favourite fav = Robolectric.buildActivity(Favourite.class, shadowOf(main).getNextStartedActivity()).setup().get();
        DisplaySetting s = openSettings(fav);
        assertEquals(View.VISIBLE, s.titlePreviewText.getVisibility());
        assertEquals(RED, s.titlePreviewText.getCurrentTextColor());
        assertEquals(View.GONE, s.shakeCard.getVisibility());
        pickColour(s.titleFontColorLayout, 0xFF4CAF50);
        assertEquals(0xFF4CAF50, s.titlePreviewText.getCurrentTextColor());
        s.applyButton.performClick();
        assertEquals(0xFF4CAF50, prefs.getInt("titlefont", 0));
        // Stands in for the framework returning DisplaySetting's result; on RESULT_OK the
        // favourites screen starts a fresh Favourite and finishes itself.
        shadowOf(fav).receiveResult(new Intent(fav, DisplaySetting.class), Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals(Favourite.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fav.isFinishing());
    }

    /**
     * The font swatch paints itself and the preview text, while the backgroundLayout swatch paints
     * fontBackgroundLayout rather than itself.
     */
    @Test
    public void colourSwatchOpensPickerAndChosenColourShows() {
        DisplaySetting s = openSettings(openPager());
        pickColour(s.fontColorLayout, RED);
        assertEquals(RED, background(s.fontColorLayout));
        assertEquals(RED, s.previewText.getCurrentTextColor());
        pickColour(s.backgroundLayout, 0xFF2196F3);
        assertEquals(0xFF2196F3, background(s.fontBackgroundLayout));
    }

    @Test
    public void styleAndSizeChangePreview() {
        DisplaySetting s = openSettings(openPager());
        s.boldItalicRadio.performClick();
        assertEquals(Typeface.BOLD_ITALIC, s.previewText.getTypeface().getStyle());
        s.sizeSlider.setProgress(42);
        assertEquals("42 DP", s.fontSizeText.getText().toString());
        // The label reads in DP, but the text size is applied in scaled pixels: 42 times
        // scaledDensity, within half a pixel for float rounding.
        assertEquals(42f * s.getResources().getDisplayMetrics().scaledDensity, s.previewText.getTextSize(), 0.5f);
    }

    /**
     * With "system font" stored, the italic radio checked before apply is still saved, as style 1.
     */
    @Test
    public void aSystemFontKeepsTheStyleCheckedBeforeApply() {
        prefs.edit().putString("pager_font", "system font").commit();
        DisplaySetting s = openSettings(openPager());
        s.italicRadio.performClick();
        s.applyButton.performClick();
        assertEquals(1, prefs.getInt("pager_style", -1)); // italic
    }

    @Test
    public void shakeCheckShowsPanelAndUncheckStoresOffAtOnce() {
        DisplaySetting s = openSettings(openPager());
        // The shake panel stays hidden until the checkbox is checked, and checking it enables the
        // sensitivity slider.
        assertEquals(View.GONE, s.linear_shake.getVisibility());
        s.shakeCheckBox.performClick();
        assertEquals(View.VISIBLE, s.linear_shake.getVisibility());
        assertTrue(s.senseSlider.isEnabled());
        // Writing true directly shows that unchecking stores false at once, without apply.
        prefs.edit().putBoolean("shake", true).commit();
        s.shakeCheckBox.performClick();
        assertEquals(View.GONE, s.linear_shake.getVisibility());
        assertFalse(prefs.getBoolean("shake", true));
    }

    /**
     * Apply with a picked font colour and size 33 returns RESULT_OK without need_restart, since
     * shake is unchanged. When no font was chosen, the OpenSans file name is stored, and the
     * title, sensitivity and shake keys are written even though they were untouched.
     */
    @Test
    public void applyStoresKeysAndPagerAndJokeListShowTheLook() {
        pager p = openPager();
        DisplaySetting s = openSettings(p);
        pickColour(s.fontColorLayout, RED);
        s.sizeSlider.setProgress(33);
        s.applyButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertFalse(shadowOf(s).getResultIntent().hasExtra("need_restart"));
        // Key names are spelled as the app stores them.
        assertEquals(RED, prefs.getInt("pager_colorforeround", 0));
        assertEquals(33, prefs.getInt("pager_fontSize", 0));
        assertEquals(AppUtils.openSansFileName, prefs.getString("pager_font", null));
        assertTrue(prefs.contains("titlefontb") && prefs.contains("Nsense") && prefs.contains("shake"));

        shadowOf(p).receiveResult(new Intent(p, DisplaySetting.class), Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // Tapping the right arrow moves the pager to another page, and the page found there must
        // carry the new size and colour.
        p.findViewById(R.id.right).performClick();
        TestSupport.settle();
        TextView page = p.findViewById(R.id.viewpager).findViewById(R.id.textview);
        float sp33 = 33f * p.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(sp33, page.getTextSize(), 0.5f);
        assertEquals(RED, page.getCurrentTextColor());

        // The pager's own result is passed on to the joke list, and the list's first row must
        // restyle too.
        shadowOf(jokeList).receiveResult(new Intent(jokeList, pager.class), Activity.RESULT_OK, shadowOf(p).getResultIntent());
        TextView row = firstJoke().findViewById(R.id.textview);
        assertEquals(sp33, row.getTextSize(), 0.5f);
        assertEquals(RED, row.getCurrentTextColor());
    }

    /**
     * Toggling shake and applying flags need_restart. A second DisplaySetting opened from the same
     * pager picks a colour and cancels: it finishes with RESULT_CANCELED and the picked colour is
     * never stored.
     */
    @Test
    public void applyAfterShakeChangeAsksRestartAndCancelStoresNothing() {
        pager p = openPager();
        DisplaySetting s = openSettings(p);
        s.shakeCheckBox.performClick();
        s.applyButton.performClick();
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("need_restart", false));

        DisplaySetting c = openSettings(p);
        pickColour(c.fontColorLayout, 0xFF4CAF50);
        c.cancelButton.performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertNotEquals(0xFF4CAF50, prefs.getInt("pager_colorforeround", 0));
    }

    /**
     * Confirming restore default removes the stored keys; afterwards the result asks for a restart
     * and the screen finishes.
     */
    @Test
    public void restoreDefaultRemovesKeysAndAsksRestart() {
        prefs.edit().putInt("pager_fontSize", 50).putInt("titlefont", RED).commit();
        DisplaySetting s = openSettings(openPager());
        TestSupport.tapMenuItem(s, R.id.menu_restore_default);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TestSupport.findText(ask, "Are you sure you want to restore to default ?"));
        tap(ask, "Yes");
        assertFalse(prefs.contains("pager_fontSize") || prefs.contains("titlefont"));
        // The dialog tells its listener which of the two was tapped.
        final StringBuilder heard = new StringBuilder();
        // A separate YesNoDialog built on the same activity checks the listener routing: tapping
        // its Cancel button must call only onCancel.
        new YesNoDialog(new OnConfirmCancelListener() {
            public void onConfirm() {
                heard.append("confirm ");
            }

            public void onCancel() {
                heard.append("cancel ");
            }
        }, s, "Sure?", "Yes", "Cancel");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertEquals("cancel ", heard.toString());
        // need_restart and finishing both come from the earlier Yes, not from this second dialog.
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("need_restart", false));
        assertTrue(s.isFinishing());
    }

    private ChangeFontActivity openFontChooser(DisplaySetting s) {
        // The font button must start ChangeFontActivity; it is built from that intent, so the
        // current settings travel with it.
        s.fontButton.performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        return Robolectric.buildActivity(ChangeFontActivity.class, intent).setup().get();
    }

    /**
     * Stored style 1 arrives as the italic check and six fonts are listed. Each row is previewed
     * in the settings screen's text colour and size, and edits made in the chooser come back to
     * DisplaySetting through its result.
     */
    @Test
    public void fontChooserListsFontsAndDoneReturnsEditedSettings() {
        prefs.edit().putInt("pager_style", 1).commit();
        DisplaySetting s = openSettings(openPager());
        ChangeFontActivity f = openFontChooser(s);
        assertTrue("italic arrives as italic", f.italic.isChecked());
        RecyclerView list = f.recyclerView;
        assertEquals(6, list.getAdapter().getItemCount());
        CheckedTextView row = (CheckedTextView) TestSupport.findText(list, "Windsong.ttf");
        assertEquals(s.previewText.getCurrentTextColor(), row.getCurrentTextColor());
        assertEquals(s.previewText.getTextSize(), row.getTextSize(), 0.5f);
        row.performClick();
        // One plus click; with no size stored, the "21 DP" label checked later shows the chooser
        // started at 20.
        f.btn_text_size_plus.performClick();
        f.bold.performClick();
        pickColour(f.font_foreground_color, RED);
        assertEquals(RED, ((CheckedTextView) TestSupport.findText(list, "Windsong.ttf")).getCurrentTextColor());
        f.btn_done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());

        shadowOf(s).receiveResult(new Intent(s, ChangeFontActivity.class), Activity.RESULT_OK, shadowOf(f).getResultIntent());
        assertEquals("Windsong.ttf", s.fontNameText.getText().toString());
        assertEquals("21 DP", s.fontSizeText.getText().toString());
        assertTrue(s.boldRadio.isChecked());
        assertEquals(RED, s.previewText.getCurrentTextColor());
        s.applyButton.performClick();
        // Colours are stored as JSON under color_json; only the presence of the chosen font's name
        // is checked.
        assertTrue("the colour change arrives", prefs.getString("color_json", "").contains("Windsong.ttf"));
    }

    /**
     * Pressing back with nothing changed finishes at once. Restore default toasts and checks
     * OpenSans even though Maritime was stored; cancel then asks first, and Yes finishes without a
     * result intent, so the settings screen keeps its values.
     */
    @Test
    public void fontChooserAsksBeforeDroppingChangesAndRestoresOpenSans() {
        prefs.edit().putString("pager_font", "Maritime.ttf").commit();
        DisplaySetting s = openSettings(openPager());
        ChangeFontActivity plain = openFontChooser(s);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        ChangeFontActivity f = openFontChooser(s);
        assertTrue(((CheckedTextView) TestSupport.findText(f.recyclerView, "Maritime.ttf")).isChecked());
        TestSupport.tapMenuItem(f, R.id.menu_restore_default);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckedTextView) TestSupport.findText(f.recyclerView, "OpenSans.ttf")).isChecked());
        f.btn_cancel.performClick();
        assertFalse(f.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        tap(ask.getWindow().getDecorView(), "Yes");
        assertTrue(f.isFinishing());
        assertNull(shadowOf(f).getResultIntent());
    }

    /**
     * From a stored 100, plus stays at 100 and minus gives 99. The 90 further minus clicks would
     * reach 9 but stop at the lower bound of 10.
     */
    @Test
    public void sizeButtonsStopAtTheirBounds() {
        prefs.edit().putInt("pager_fontSize", 100).commit();
        DisplaySetting s = openSettings(openPager());
        ChangeFontActivity f = openFontChooser(s);
        f.btn_text_size_plus.performClick();
        assertEquals(100, f.fontSettings.getSize());
        f.btn_text_size_minus.performClick();
        assertEquals(99, f.fontSettings.getSize());
        for (int i = 0; i < 90; i++) {
            f.btn_text_size_minus.performClick();
        }
        assertEquals(10, f.fontSettings.getSize());
    }
}
