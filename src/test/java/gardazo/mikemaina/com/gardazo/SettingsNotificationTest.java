/*
 * Robolectric tests for the notification settings screen and the joke notification it schedules. A
 * fresh MainActivity is started before each test, and openSettings reaches SettingsActivity
 * through the drawer, so the screen gets the intent the real menu sends. Results are read back
 * from the shared preferences file and the alarm held by ShadowAlarmManager. fireAlarm plays a
 * scheduled alarm by starting AlarmService from the PendingIntent's saved intent and returns the
 * first notification posted. Later tests feed that notification's actions into the Share and favor
 * services and the pager.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;
import gardazo.mikemaina.com.gardazo.data.ReadStore;
import gardazo.mikemaina.com.gardazo.notification.AlarmScheduler;
import gardazo.mikemaina.com.gardazo.notification.AlarmService;
import gardazo.mikemaina.com.gardazo.notification.BootCompleteShowNotification;
import gardazo.mikemaina.com.gardazo.notification.Share;
import gardazo.mikemaina.com.gardazo.notification.favor;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationTest {

    private MainActivity main;
    /**
     * The application context, so the preferences and system services read here are the ones the
     * app code writes to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Runs before each test so openSettings has a live MainActivity to drive.
        main = TestSupport.startMain();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer (FAB "Settings"), taps its "Settings" item and builds the screen it starts. */
    private SettingsActivity openSettings() {
        main.findViewById(R.id.btn_setting).performClick();
        idle();
        TestSupport.findText(main.navigationView, "Settings").performClick();
        // Settings is started for a result, so it is taken from the for-result start list.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        idle();
        return settings;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fires the scheduled alarm as the system would: starts the service its PendingIntent holds. */
    private Notification fireAlarm() {
        // Recovers the intent wrapped in the next scheduled alarm's PendingIntent; with no alarm
        // scheduled the peek returns null and this throws.
        Intent intent = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), intent.getComponent().getClassName());
        // Clears older notifications so that get(0) is the one this alarm posts.
        notificationManager().cancelAll();
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as a system start
        // would.
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        TestSupport.settle();
        return shadowOf(notificationManager()).getAllNotifications().get(0);
    }

    /**
     * Stores the category, schedules afresh and fires, so the notification reflects that category.
     */
    private Notification fireAlarmWith(String category) {
        prefs().edit().putString(AppUtils.categoryKey, category).commit();
        new AlarmScheduler(app).scheduleAlarm();
        return fireAlarm();
    }

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void screenShowsDefaultsAndChoices() {
        SettingsActivity s = openSettings();
        // Defaults: 9:30 PM daily, RANDOM category, Maritime font at 31 sp, with bubble, vibrate
        // and notifications on and default sound off.
        assertEquals("9 : 30 PM", s.timeText.getText().toString());
        assertEquals("DAILY", s.daySpinner.getSelectedItem());
        assertEquals("RANDOM", s.categorySpinner.getSelectedItem());
        assertEquals("Maritime.ttf", s.fontSpinner.getSelectedItem());
        assertEquals("31 SP", s.fontSizeText.getText().toString());
        // The preview size is in pixels, 31 sp times scaledDensity; with scaledDensity 1.5 it
        // would be 46.5 px, within 0.1.
        assertEquals(31f * s.getResources().getDisplayMetrics().scaledDensity, s.previewText.getTextSize(), 0.1f);
        assertTrue(s.jokesBubbleCheckBox.isChecked() && s.vibrateCheckBox.isChecked() && s.noticeSwitch.isChecked());
        assertFalse(s.defaultSoundCheckBox.isChecked());
        assertEquals("DEFAULT", s.ringtoneText.getText().toString());
        // RANDOM, then the categories below 129 by name (the index leaves the locked id 84 out)
        List<Object> categories = new ArrayList<>();
        for (int i = 0; i < s.categorySpinner.getCount(); i++) categories.add(s.categorySpinner.getItemAtPosition(i));
        assertEquals(Arrays.asList("RANDOM", "Animal Jokes", "Blonde Jokes", "Doctors Jokes", "Grown-Up Jokes",
                "Knock Knock Jokes", "Lawyer Jokes", "Little Johnny Jokes", "Marriage Jokes", "Police Jokes",
                "School Jokes"), categories);
        assertEquals(6, s.fontSpinner.getCount());
        // The drop-down row at position 2 must show the third font file's name set in a typeface.
        TextView row = s.fontSpinner.getAdapter().getDropDownView(2, null, s.fontSpinner).findViewById(R.id.text);
        assertEquals(s.fontFiles.get(2), row.getText().toString());
        assertNotNull(row.getTypeface());
    }

    @Test
    public void switchOnSchedulesWithToastOffCancelsAndGreys() {
        SettingsActivity s = openSettings();
        View notice = s.findViewById(R.id.notice);
        // Toggled off and then on, so the turn-on path runs from this screen.
        notice.performClick(); // off
        notice.performClick(); // on
        idle();
        assertTrue(prefs().getBoolean(AppUtils.notificationKey, false));
        assertTrue(s.categorySpinner.isEnabled());
        assertEquals(View.VISIBLE, s.notification_layout.getVisibility());
        assertEquals("RANDOM", prefs().getString(AppUtils.categoryKey, null));
        // Turning on schedules an alarm and toasts the time left until it fires.
        assertNotNull(alarms().peekNextScheduledAlarm());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("You will receive your ShowNotification in "));

        // Turning off cancels the alarm, disables the dependent controls and hides the
        // notification layout.
        notice.performClick(); // off
        assertFalse(prefs().getBoolean(AppUtils.notificationKey, true));
        assertNull(alarms().peekNextScheduledAlarm());
        assertFalse(s.categorySpinner.isEnabled() || s.daySpinner.isEnabled() || s.timeButton.isEnabled()
                || s.vibrateCheckBox.isEnabled());
        assertEquals(View.GONE, s.notification_layout.getVisibility());
    }

    @Test
    public void timePickerShowsNewTimeAndDoneStoresAndRearms() {
        SettingsActivity s = openSettings();
        s.timeButton.performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TimePicker picker = findView(dialog, TimePicker.class);
        picker.setHour(22);
        picker.setMinute(5);
        TestSupport.findText(dialog, "OK").performClick();
        idle();
        // 22:05 is shown in 12-hour form with an unpadded minute: "10 : 5 PM".
        assertEquals("10 : 5 PM", s.timeText.getText().toString());

        s.btn_done.performClick();
        // Done stores hour 22 and minute 5 and arms the alarm; compared as minutes of the day,
        // 22*60+5 = 1325.
        assertEquals(22, prefs().getInt(AppUtils.hoursKey, 0));
        assertEquals(5, prefs().getInt(AppUtils.minutesKey, 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(22 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // A new time and then the switch turned off: Done leaves no alarm.
        SettingsActivity off = openSettings();
        off.timeButton.performClick();
        idle();
        TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        // This tap turns the switch off after a new time was picked; Done must then leave no
        // alarm.
        off.findViewById(R.id.notice).performClick();
        off.btn_done.performClick();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void ringtonePickerResultAndDefaultSound() {
        // Media the player knows: the tone picked below and the default sound; "silent" is none.
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registers media so ShadowMediaPlayer can prepare these sources; each lasts 5000 ms with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sword),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        SettingsActivity s = openSettings();
        s.ringtoneButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // The result is matched on request code 456.
        assertEquals(456, picker.requestCode);

        shadowOf(s).receiveResult(picker.intent, RESULT_CANCELED, null); // picker closed: nothing changes
        assertFalse(prefs().contains(AppUtils.ringtoneKey));
        assertEquals("DEFAULT", s.ringtoneText.getText().toString());

        shadowOf(s).receiveResult(picker.intent, RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs().getString(AppUtils.ringtoneKey, null));
        assertEquals(RingtoneManager.getRingtone(s, tone).getTitle(s), s.ringtoneText.getText().toString());

        // An OK result without a picked URI is stored and shown as "silent", also on a freshly
        // opened screen.
        shadowOf(s).receiveResult(picker.intent, RESULT_OK, new Intent()); // none picked
        assertEquals("silent", prefs().getString(AppUtils.ringtoneKey, null));
        assertEquals("silent", s.ringtoneText.getText().toString());
        assertEquals("silent", openSettings().ringtoneText.getText().toString());

        // Checking default sound plays R.raw.sword and shows an icon; after 2.1 s of looper time
        // the player field is null and the icon is hidden.
        s.defaultSoundCheckBox.performClick();
        assertTrue(prefs().getBoolean(AppUtils.defaultSoundKey, false));
        assertEquals(View.VISIBLE, s.sound_imageview.getVisibility());
        assertEquals(R.raw.sword, shadowOf(s.soundPlayer).getSourceResId());
        assertTrue(s.soundPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(s.soundPlayer);
        assertEquals(View.GONE, s.sound_imageview.getVisibility());
    }

    @Test
    public void doneStoresAndReturnsOkCancelFinishes() {
        SettingsActivity s = openSettings();
        s.fontSpinner.setSelection(s.fontFiles.indexOf("Windsong.ttf"));
        // Position 3 is Doctors Jokes in the list checked above (RANDOM is 0); day position 2 is
        // stored as TUESDAY.
        s.categorySpinner.setSelection(3);
        s.daySpinner.setSelection(2);
        s.fontSizeSlider.setProgress(40);
        s.jokesBubbleCheckBox.setChecked(false);
        idle();
        assertEquals("40 SP", s.fontSizeText.getText().toString());
        s.btn_done.performClick();
        assertEquals("Windsong.ttf", prefs().getString(AppUtils.fontNameKey, null));
        assertEquals(40, prefs().getInt(AppUtils.fontSizeKey, 0));
        assertEquals("Doctors Jokes", prefs().getString(AppUtils.categoryKey, null));
        assertEquals("TUESDAY", prefs().getString(AppUtils.dayKey, null));
        assertEquals("WEEK", prefs().getString(AppUtils.smsTypeKey, null)); // "<CATEGORY> JOKE OF THE WEEK"
        assertFalse(prefs().getBoolean("jokes_bubble", true));
        assertTrue(s.isFinishing() && shadowOf(s).getResultCode() == RESULT_OK);

        // Cancel finishes with RESULT_CANCELED and keeps the stored size of 40, although the
        // slider moved to 20.
        SettingsActivity c = openSettings();
        c.fontSizeSlider.setProgress(20);
        c.btn_cancel.performClick();
        assertTrue(c.isFinishing() && shadowOf(c).getResultCode() == RESULT_CANCELED);
        assertEquals(40, prefs().getInt(AppUtils.fontSizeKey, 0));
    }

    @Test
    public void restoreDefaultResetsAndRearms() {
        // Non-default values with notifications off, so the reset is visible.
        prefs().edit().putInt(AppUtils.hoursKey, 7).putString(AppUtils.fontNameKey, "Windsong.ttf")
                .putBoolean(AppUtils.notificationKey, false).commit();
        SettingsActivity s = openSettings();
        TestSupport.tapMenuItem(s, R.id.menu_restore_default);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to restore default settings?",
                ((TextView) dialog.findViewById(R.id.txtContinue)).getText().toString());
        // Confirming restores hour 21, removes the font key, arms an alarm although notifications
        // were off, and finishes OK.
        dialog.findViewById(R.id.lin_continue).performClick();
        assertEquals(21, prefs().getInt(AppUtils.hoursKey, 0));
        assertFalse(prefs().contains(AppUtils.fontNameKey));
        assertNotNull(alarms().peekNextScheduledAlarm());
        assertTrue(s.isFinishing() && shadowOf(s).getResultCode() == RESULT_OK);
        SettingsActivity again = openSettings();
        assertEquals("RANDOM", again.categorySpinner.getSelectedItem());
        again.btn_done.performClick();
        assertEquals("RANDOM", prefs().getString(AppUtils.categoryKey, null));
    }

    @Test
    public void bootRearmsAlarmPostsJokeOfTheDayAndActionsWork() {
        prefs().edit().putString(AppUtils.categoryKey, "Police Jokes").commit();
        // With notifications off, a boot broadcast arms nothing; once the pref is true, a
        // delivered boot broadcast arms the alarm.
        openSettings().findViewById(R.id.notice).performClick(); // notifications off
        new BootCompleteShowNotification().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms().peekNextScheduledAlarm());
        prefs().edit().putBoolean(AppUtils.notificationKey, true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        assertNotNull(alarms().peekNextScheduledAlarm());

        // Firing posts a Police joke with three actions, arms the next alarm and marks exactly one
        // joke read.
        Notification n = fireAlarm();
        assertEquals("POLICE JOKES JOKE OF THE DAY", title(n));
        String big = n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        assertEquals("SHARE FAVOURITE OPEN", n.actions[0].title + " " + n.actions[1].title + " " + n.actions[2].title);
        assertNotNull(alarms().peekNextScheduledAlarm());
        List<String> read = new ReadStore().getReadSmsIdsByCategory(app, "Police Jokes");
        assertEquals(1, read.size());
        assertTrue(read.get(0), read.get(0).startsWith("40")); // a joke of police.xml (ids 401-405)

        // The Share action opens a chooser carrying the big text and clears the notifications.
        Share share = Robolectric.buildService(Share.class, shadowOf(n.actions[0].actionIntent).getSavedIntent())
                .create().startCommand(0, 1).get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(big, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());

        // The favourite action toasts and stores one joke, which must be the tail of the big text.
        Robolectric.buildService(favor.class, shadowOf(n.actions[1].actionIntent).getSavedIntent()).create().startCommand(0, 1);
        assertEquals("SMS FAVOURITED", ShadowToast.getTextOfLatestToast());
        List<SmsMessage> favourites = new FavoriteStore().getFavorites(app);
        assertEquals(1, favourites.size());
        String joke = favourites.get(0).getContent();
        assertTrue(big.endsWith(joke));

        // Both the content intent and the OPEN action lead to the pager, which must show the
        // favourited joke.
        assertEquals(pager.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        pager pager = Robolectric.buildActivity(pager.class, shadowOf(n.actions[2].actionIntent).getSavedIntent()).setup().get();
        TestSupport.settle();
        assertTrue(TestSupport.texts(pager).toString(), TestSupport.texts(pager).contains(joke));
    }

    @Test
    public void randomTakesAnUnreadServerJokeElseAnyCategoryAsDoesAnUnknownCategory() {
        // With no server jokes saved, RANDOM still yields some category's title.
        assertTrue(title(fireAlarmWith("RANDOM")).endsWith(" JOKES JOKE OF THE DAY")); // no server jokes yet

        // A single server joke in Police Jokes makes RANDOM choose it and marks 9001 read.
        SmsMessage joke = new SmsMessage();
        joke.setSmsId("9001");
        joke.setFolder("Police Jokes");
        joke.setIndex("2");
        joke.setOrder(5);
        new SmsDatabase(app).saveSmses(new ArrayList<>(Arrays.asList(joke)), app, null);
        assertEquals("POLICE JOKES JOKE OF THE DAY", title(fireAlarmWith("RANDOM")));
        assertTrue(new ReadStore().getReadSmsIdsByCategory(app, "Police Jokes").contains("9001"));

        // An unknown category still yields some category's title.
        assertTrue(title(fireAlarmWith("No Such Jokes")).endsWith(" JOKES JOKE OF THE DAY"));
    }

    /**
     * Depth-first search that returns the root itself if it matches, otherwise the first match in
     * child order, or null when there is none.
     */
    private static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findView(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
