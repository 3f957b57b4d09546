/*
 * Lets the user edit notification, ringtone, font and joke-bubble settings kept in the shared
 * preferences file named by prefsFileName. onCreate reads the saved values into fields, falling
 * back to defaults such as 21:30 and 31 sp, then fills the widgets and spinners. Edits update
 * those fields, and the Done button writes them back in one commit. Some controls save at once:
 * the notification switch, the vibrate and default-sound boxes and the ringtone picker, and the
 * switch also cancels or schedules the AlarmScheduler alarm. SoundController plays a short sound
 * preview that onPause stops.
 */
package gardazo.mikemaina.com.gardazo;

import static gardazo.mikemaina.com.gardazo.AppUtils.categoryKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.dailyKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.dayKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.defaultSoundKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.fontNameKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.fontSizeKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.hoursKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.minutesKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.notificationKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.prefsFileName;
import static gardazo.mikemaina.com.gardazo.AppUtils.ringtoneKey;
import static gardazo.mikemaina.com.gardazo.AppUtils.smsTypeKey;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import bookofjokes.app.R;

import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import gardazo.mikemaina.com.gardazo.adapters.FontSpinnerAdapter;
import gardazo.mikemaina.com.gardazo.callbacks.OnConfirmCancelListener;
import gardazo.mikemaina.com.gardazo.dialog.YesNoDialog;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.helpers.AppInitializer;
import gardazo.mikemaina.com.gardazo.helpers.BillingHelper;
import gardazo.mikemaina.com.gardazo.helpers.BubbleController;
import gardazo.mikemaina.com.gardazo.font.HintSpinnerAdapter;
import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.notification.AlarmScheduler;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.JokeLoader;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

/**
 * One instance acts as click listener for the buttons and the notice row, as position listener for
 * the font-size slider and as checked listener for the notification switch.
 */
public class SettingsActivity extends AppCompatActivity
        implements View.OnClickListener,
        Slider.OnPositionChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * categorySpinner lists "RANDOM" followed by record contents, and daySpinner lists the
     * R.array.spinner entries.
     */
    Spinner categorySpinner, daySpinner;
    Spinner fontSpinner;
    AssetManager assetManager;
    /**
     * Holds the file names under assets/fonts, in the same order as the font spinner's positions,
     * so a position or indexOf result maps straight to a name.
     */
    ArrayList<String> fontFiles;
    Toolbar toolbar;
    TextView ringtoneText, fontSizeText;
    ImageView sound_imageview, img_notification;
    LinearLayout notification_layout, remove_ads_linear;
    /**
     * A file name relative to assets/fonts, saved only when Done is pressed.
     */
    String fontName;
    Switch noticeSwitch;
    String category;
    /**
     * The day spinner's selected text; "daily" in any case maps to sms type DAY, and any other
     * value maps to WEEK.
     */
    String frequency;
    MediaPlayer soundPlayer;
    /**
     * null means the default tone, the literal "silent" means no tone, and any other value is a
     * ringtone URI string.
     */
    String ringtoneUri;
    CheckBox jokesBubbleCheckBox;
    RelativeLayout noticeLayout;
    CheckBox vibrateCheckBox, defaultSoundCheckBox;
    /**
     * notificationsEnabled is read from notificationKey (default true); notificationsOn is read
     * from defaultSoundKey (default false) and only decides whether the default-sound box starts
     * unchecked.
     */
    boolean notificationsEnabled, notificationsOn;
    BillingHelper adsHelper;
    android.widget.Button btn_cancel, btn_done, btn_remove_ads;
    TextView previewText, timeText;
    /**
     * hour is in 0 to 23, as the time picker returns it, and fontSize is in sp.
     */
    int fontSize, hour, minute;
    Button ringtoneButton, timeButton;
    Slider fontSizeSlider;
    /**
     * Set only when the time picker's OK is pressed; Done reschedules the alarm only when this is
     * true and the switch is on.
     */
    Boolean timeChanged = false;

    SoundController soundController = new SoundController();
    /**
     * Created with the activity, so its callbacks run on the thread that built the activity;
     * SoundController posts its polling task here.
     */
    Handler handler = new Handler();

    /**
     * Opens a time picker seeded with the current hour and minute, buzzing briefly on each change.
     * The fields change only when OK is pressed, so CANCEL leaves them as they were.
     */
    void showTimePicker() {
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Dialog.Builder dialog = new TimePickerDialog.Builder(R.style.Time, hour, minute) {
            @Override
            public void onTimeChanged(int hourOfDay, int minute, int newHourOfDay, int newMinute) {
                super.onTimeChanged(hourOfDay, minute, newHourOfDay, newMinute);
                try {
                    // Vibration is only feedback, so a missing vibrator or any exception from it
                    // is skipped.
                    if (vibrator != null)
                        vibrator.vibrate(20);
                }catch (Exception ignore){

                }
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                TimePickerDialog timePicker = (TimePickerDialog) dialog.getDialog();
                timeChanged = true;
                hour = timePicker.getHour();
                minute = timePicker.getMinute();
                // Converts the 24-hour value to 12-hour form: hour 0 gives (0+11)%12+1 = 12 AM, 12
                // gives 12 PM, and 21 gives 9 PM. Minutes are printed as plain ints, so 21:05
                // shows as "9 : 5 PM".
                if (hour >= 12)
                    timeText.setText((hour + 11) % 12 + 1 + " : " + minute + " PM");
                else
                    timeText.setText((hour + 11) % 12 + 1 + " : " + minute + " AM");
                super.onPositiveActionClicked(dialog);
            }
        };
        dialog.positiveAction("OK");
        dialog.negativeAction("CANCEL");
        DialogFragment.newInstance(dialog).show(getSupportFragmentManager(), null);
    }

    /**
     * Looks up the Ringtone behind uri through RingtoneManager and returns its display title for
     * the ringtone label.
     */
    String getRingtoneTitle(Uri uri) {
        Ringtone realTone = RingtoneManager.getRingtone(this, uri);
        return realTone.getTitle(this);
    }

    /**
     * Keeps fontSize in step with the slider and redraws the preview and the label; the value
     * reaches preferences only through Done.
     */
    @Override
    public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
        fontSize = newValue;
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        fontSizeText.setText(fontSize + " SP");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The billing helper gets the first look at every result; when it reports the result as
        // handled, the ringtone logic below is skipped.
        if (adsHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // 456 is the request code pickRingtone uses. A cancelled pick returns without RESULT_OK,
        // so the current tone is kept.
        if (requestCode == 456 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // The picker also offers a silent entry, and picking it returns no URI, which is
            // stored as the literal "silent" that onCreate and pickRingtone test for.
            if (uri != null) {

                ringtoneUri = uri.toString();
                ringtoneText.setText(getRingtoneTitle(uri));
            } else {
                ringtoneText.setText("silent");
                ringtoneUri = "silent";
            }
            // Saved at once rather than on Done, and choosing a specific tone also turns the
            // default-sound flag off.
            SharedPreferences prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(ringtoneKey, ringtoneUri);
            editor.putBoolean(defaultSoundKey, false);
            editor.apply();


        }


    }

    /**
     * Handles the notification switch. Turning it off hides the options, disables their controls,
     * saves the flag and cancels the alarm. Turning it on shows them, saves the current time, day,
     * category and ringtone, then schedules the alarm. It also runs when code calls setChecked, as
     * onCreate and the notice row do.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AlarmScheduler alarmScheduler = new AlarmScheduler(this);
        if (!b) {
            IconicsDrawable iconDrawable = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_notifications);
            iconDrawable.color(ContextCompat.getColor(this, R.color.toolbarcolor));
            iconDrawable.sizeDp(30);
            img_notification.setImageDrawable(iconDrawable);
            notification_layout.setVisibility(View.GONE);
            SharedPreferences.Editor editor = getSharedPreferences(prefsFileName, MODE_PRIVATE).edit();
            // Written with commit, so the flag is stored before cancelAlarm is called.
            editor.putBoolean(notificationKey, false).commit();
            vibrateCheckBox.setEnabled(false);
            categorySpinner.setEnabled(false);
            timeButton.setEnabled(false);
            daySpinner.setEnabled(false);
            alarmScheduler.cancelAlarm();
        } else {
            IconicsDrawable iconDrawable = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_notifications_active);
            iconDrawable.color(ContextCompat.getColor(this, R.color.toolbarcolor));
            iconDrawable.sizeDp(30);
            img_notification.setImageDrawable(iconDrawable);

            notification_layout.setVisibility(View.VISIBLE);
            // Fades the just-shown options in over 1000 ms; the stop listener does nothing.
            AnimationBuilder animator = ViewAnimator.animate(notification_layout);

            animator.fadeIn();
            animator.duration(1000);
            animator.start().onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {

                }
            });


            SharedPreferences.Editor editor = getSharedPreferences(prefsFileName, MODE_PRIVATE).edit();
            editor.putBoolean(notificationKey, true);
            vibrateCheckBox.setEnabled(true);
            categorySpinner.setEnabled(true);
            timeButton.setEnabled(true);
            daySpinner.setEnabled(true);
            // The flag ends up equal to the default-sound checkbox: true first, then overwritten
            // with false when the box is unchecked.
            editor.putBoolean(defaultSoundKey, true);
            if (!defaultSoundCheckBox.isChecked())
                editor.putBoolean(defaultSoundKey, false);
            editor.putInt(hoursKey, hour);
            // Reads the widgets' current state, not just the fields, so an on-switch stores
            // whatever the spinners show at that moment.
            frequency = daySpinner.getSelectedItem().toString();
            if (frequency.equalsIgnoreCase("daily")) {
                editor.putString(smsTypeKey, "DAY");
            } else {
                editor.putString(smsTypeKey, "WEEK");
            }
            editor.putString(dayKey, frequency);
            editor.putInt(minutesKey, minute);
            if (ringtoneUri != null)
                editor.putString(ringtoneKey, ringtoneUri);
            category = categorySpinner.getSelectedItem().toString();
            editor.putString(categoryKey, category);
            // Committed before scheduleAlarm is called, so anything that reads these preferences
            // while scheduling sees the new values.
            editor.commit();

            alarmScheduler.scheduleAlarm();
        }

    }

    @Override
    public void onClick(View view) {
        // Every click routed through this listener first offers an ad, before the view-specific
        // action below.
        AdManager.showAdIfReady(this);
        switch (view.getId()) {
            case R.id.btn_set_ringtone:

                // Unchecking fires the default-sound listener, which stops any preview and stores
                // false before the picker opens.
                defaultSoundCheckBox.setChecked(false);
                pickRingtone();
                break;
            case R.id.notice:
                // Flipping the switch in code fires onCheckedChanged, so tapping the row acts like
                // tapping the switch.
                noticeSwitch.setChecked(noticeSwitch.isChecked() ? false : true);
                break;
            case R.id.btn_set_time:
                showTimePicker();
                break;

            case R.id.sound_imageview:
                soundController.stopSound();
                break;
            // Saves the time, day, sms type, ringtone, category, font, bubble flag and font size.
            // The notification flag, default-sound flag and vibrate setting are not written here
            // because their own listeners save them when they change.
            case R.id.btn_done:


                SharedPreferences.Editor editor = getSharedPreferences(prefsFileName, MODE_PRIVATE).edit();
                editor.putInt(hoursKey, hour);
                frequency = daySpinner.getSelectedItem().toString();
                if (frequency.equalsIgnoreCase("daily")) {
                    editor.putString(smsTypeKey, "DAY");
                } else {
                    editor.putString(smsTypeKey, "WEEK");
                }
                editor.putString(dayKey, frequency);
                editor.putInt(minutesKey, minute);
                if (ringtoneUri != null)
                    editor.putString(ringtoneKey, ringtoneUri);
                category = categorySpinner.getSelectedItem().toString();
                editor.putString(categoryKey, category);
                editor.putString(fontNameKey, fontName);
                editor.putBoolean("jokes_bubble", jokesBubbleCheckBox.isChecked());
                editor.putInt(fontSizeKey, fontSize);
                editor.commit();
                // Uses the switch as it stands now, not the state read in onCreate.
                if (noticeSwitch.isChecked() && timeChanged) {

                    AlarmScheduler alarmScheduler = new AlarmScheduler(SettingsActivity.this);
                    alarmScheduler.cancelAlarm();
                    alarmScheduler.scheduleAlarm();
                }
                // There is no break after this, so Done falls through to the cancel case and
                // finishes the activity with RESULT_OK set.
                setResult(

                        RESULT_OK);
            // Cancel finishes without a result, but values that the switch, checkboxes and
            // ringtone picker already committed stay saved.
            case R.id.btn_cancel:
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run before the lines below that use toolbar, img_notification, sound_imageview,
        // btn_cancel, btn_done, remove_ads_linear and btn_remove_ads, because this method never
        // looks those up with findViewById.
        ButterKnife.bind(this);
        adsHelper = new BillingHelper(this);
        SettingsStore settingsStore = new SettingsStore(this);
        // When settingsStore.isExit() returns false, the remove-ads row is hidden.
        if (!settingsStore.isExit())
            remove_ads_linear.setVisibility(View.GONE);

        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The purchase result comes back through onActivityResult, where
                // adsHelper.handleActivityResult sees it first.
                adsHelper.purchase();

            }
        });

        IconicsDrawable iconDrawable = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_notifications_active);
        iconDrawable.color(ContextCompat.getColor(this, R.color.toolbarcolor));
        iconDrawable.sizeDp(30);
        img_notification.setImageDrawable(iconDrawable);
        IconicsDrawable iconDrawable2 = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_volume_up);
        iconDrawable2.color(ContextCompat.getColor(this, R.color.toolbarcolor));
        iconDrawable2.sizeDp(20);
        sound_imageview.setImageDrawable(iconDrawable2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        AppUtils.onPrepareActivity(this);
        TextView tv= findViewById(R.id.title);
        tv.setText(tv.getText().toString().toLowerCase());
        noticeLayout = findViewById(R.id.notice);
        noticeLayout.setOnClickListener(this);
        defaultSoundCheckBox = findViewById(R.id.default_sound_checkbox);
        jokesBubbleCheckBox = findViewById(R.id.jokes_bubble);
        vibrateCheckBox = findViewById(R.id.vibrate);
        defaultSoundCheckBox.setTypeface(AppUtils.getOpenSans(this));
        jokesBubbleCheckBox.setTypeface(AppUtils.getOpenSans(this));
        vibrateCheckBox.setTypeface(AppUtils.getOpenSans(this));
        fontSizeText = findViewById(R.id.fntSize);
        final SharedPreferences prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
        // Defaults when nothing is saved: 21:30, the dailyKey frequency, category "RANDOM", font
        // "Maritime.ttf", the bubble on and 31 sp.
        hour = prefs.getInt(hoursKey, 21);
        notificationsEnabled = prefs.getBoolean(notificationKey, true);

        minute = prefs.getInt(minutesKey, 30);
        ringtoneUri = prefs.getString(ringtoneKey, null);
        frequency = prefs.getString(dayKey, dailyKey);
        category = prefs.getString(categoryKey, "RANDOM");
        fontName = prefs.getString(fontNameKey, "Maritime.ttf");
        jokesBubbleCheckBox.setChecked(prefs.getBoolean("jokes_bubble", true));
        fontSize = prefs.getInt(fontSizeKey, 31);
        fontSizeText.setText(fontSize + " SP");
        notificationsOn = prefs.getBoolean(defaultSoundKey, false);
        noticeSwitch = (Switch) findViewById(R.id.Switch);
        // The listener is attached before the setChecked(false) call further down, so opening the
        // screen with notifications disabled runs the off branch, committing false and cancelling
        // the alarm again.
        noticeSwitch.setOnCheckedChangeListener(this);
        fontSizeSlider = findViewById(R.id.seekbar);
        fontSizeSlider.setOnPositionChangeListener(this);
        categorySpinner = findViewById(R.id.category_spinner);
        daySpinner = findViewById(R.id.day_spinner);
        previewText = findViewById(R.id.preview);
        // previewText and fontSizeText are both assigned by this point, so they are set if setting
        // the value notifies onPositionChanged.
        fontSizeSlider.setValue(fontSize, false);
        fontSpinner = findViewById(R.id.font_spinner);
        timeButton = findViewById(R.id.btn_set_time);
        timeButton.setOnClickListener(this);
        sound_imageview.setOnClickListener(this);
        ringtoneButton = findViewById(R.id.btn_set_ringtone);
        ringtoneButton.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        timeText = findViewById(R.id.time);
        ringtoneText = findViewById(R.id.ringtone);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // Three label cases match the three forms of ringtoneUri: null shows "DEFAULT", "silent"
        // shows silent, and any other value shows the ringtone's title.
        if (ringtoneUri == null)
            ringtoneText.setText("DEFAULT");
        else if (ringtoneUri.equalsIgnoreCase("silent"))
            ringtoneText.setText("silent");
        else
            ringtoneText.setText(getRingtoneTitle(Uri.parse(ringtoneUri)));


        // This only disables controls; when notifications are enabled, the controls keep the state
        // they have in the layout.
        if (!notificationsEnabled) {
            vibrateCheckBox.setEnabled(false);
            noticeSwitch.setChecked(false);
            categorySpinner.setEnabled(false);
            timeButton.setEnabled(false);
            daySpinner.setEnabled(false);
        }

        vibrateCheckBox.setChecked(prefs.getBoolean("vibrate", true));
        // Vibrate is committed on every toggle, independent of Done.
        vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked)
                    prefs.edit().putBoolean("vibrate", true).commit();
                else
                    prefs.edit().putBoolean("vibrate", false).commit();

            }
        });
        // Checking the box stores true and plays the preview; unchecking stops the preview before
        // storing false.
        defaultSoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    prefs.edit().putBoolean(defaultSoundKey, true).commit();
                    soundController.startSound();
                } else {
                    soundController.stopSound();
                    prefs.edit().putBoolean(defaultSoundKey, false).commit();
                }
            }
        });
        // This listener is already attached, so unchecking here also runs stopSound and writes
        // false again.
        if (!notificationsOn)
            defaultSoundCheckBox.setChecked(false);

        // Must run before the next line, since it fills fontFiles. indexOf gives -1 when the saved
        // font is no longer among the assets.
        setupSpinners();
        fontSpinner.setSelection(fontFiles.indexOf(fontName));
        btn_cancel.setTypeface(AppUtils.getOpenSans(this));

        btn_done.setTypeface(AppUtils.getOpenSans(this));

        ringtoneButton.setTypeface(AppUtils.getOpenSans(this));

        timeButton.setTypeface(AppUtils.getOpenSans(this));
        AppUtils.applyToolbarFont(this, toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        AppUtils.applyMenuFont(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        adsHelper.dispose();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button finishes without setting a result and without saving pending edits.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_restore_default) {

            new YesNoDialog(new OnConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    // Restores defaults: time, day, category and sms type are written directly,
                    // while the removed keys make onCreate fall back to the default tone,
                    // "Maritime.ttf" and 31 sp. Notification, vibrate, bubble and default-sound
                    // values are left unchanged.
                    SharedPreferences.Editor editor = getSharedPreferences(prefsFileName, MODE_PRIVATE).edit();
                    editor.putInt(hoursKey, 21);
                    editor.putInt(minutesKey, 30);
                    editor.remove(ringtoneKey);
                    editor.putString(dayKey, "DAILY");
                    editor.putString(categoryKey, "RANDOM");
                    editor.remove(fontNameKey);
                    editor.putString(smsTypeKey, "DAY");
                    editor.remove(fontSizeKey);
                    editor.commit();
                    AlarmScheduler alarmScheduler = new AlarmScheduler(SettingsActivity.this);
                    // The alarm is cancelled and scheduled again here whatever the switch shows,
                    // and RESULT_OK is set before finishing.
                    alarmScheduler.cancelAlarm();
                    alarmScheduler.scheduleAlarm();
                    setResult(RESULT_OK);
                    finish();

                }

                @Override
                public void onCancel() {

                }
            }, this, "Are you sure you want to restore default settings?");
            return true;
        }

        // Unhandled items return false here without going through the superclass.
        return false;
    }



    @Override
    protected void onPause() {
        super.onPause();

        // Stops the preview sound and its polling, so nothing keeps playing after the screen loses
        // the foreground.
        soundController.stopSound();

    }

    @Override
    protected void onResume() {
        // The billing connection is re-established before the superclass resume runs.
        adsHelper.reconnect();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            AppUtils.onSetupActivity(this);
        }
    }

    /**
     * Fills the font, category and day spinners, selects the saved values and shows the saved
     * time. It also attaches the font listener, so it needs fontName, category, frequency, hour
     * and minute to be read first.
     */
    void setupSpinners() {
        AppInitializer appInitializer = new AppInitializer(null, this);
        assetManager = getAssets();
        fontFiles = new ArrayList<>();
        // Takes the file names under assets/fonts; an IOException is only printed, which leaves
        // fontFiles empty or partly filled.
        try {
            for (String s : assetManager.list("fonts"))
                fontFiles.add(s);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new BubbleController(null, this);

        fontSpinner.setAdapter(new FontSpinnerAdapter(this, R.layout.item_arraylist_adapter, fontFiles, fontSpinner));
        JokeLoader loader = new JokeLoader(this.getApplicationContext());

        // Category entries are the contents of the loaded records, sorted ascending by content,
        // with "RANDOM" placed first.
        ArrayList<SmsRecord> records = loader.loadRecords(AppUtils.titleFontFileName, AppUtils.digitSequence);
        Collections.sort(records, SmsRecord.BY_CONTENT_ASC);
        final ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> hiddenSms = new HiddenSmsStore().getHiddenSmsIds(this);
        list.add("RANDOM");
        for (SmsRecord record : records) {
            // Each sms id must be a decimal integer string, or parseInt throws. Only ids below 129
            // that are not hidden are listed: id "130" is dropped, and "5" is kept unless the
            // hidden list contains "5". Hidden ids are compared with the parsed number, so "05" is
            // tested as "5".
            int smsId = Integer.parseInt(record.getSmsId());
            if (smsId < 129) {
                if (!hiddenSms.contains("" + smsId))
                    list.add(record.getContent());
            }
        }

        categorySpinner.setAdapter(new HintSpinnerAdapter(this, R.layout.item_arraylist_adapter, list, categorySpinner, ""));
        // indexOf returns -1 when the saved category is hidden or no longer listed.
        categorySpinner.setSelection(list.indexOf(category));
        final ArrayList<String> list2 = new ArrayList<String>();
        String[] arr = getResources().getStringArray(R.array.spinner);
        for (String s : arr) {
            list2.add(s);
        }
        daySpinner.setAdapter(new HintSpinnerAdapter(this, R.layout.item_arraylist_adapter, list2, daySpinner, ""));
        String[] arr2 = getResources().getStringArray(R.array.spinner);
        int counter = 0;
        // Selects the first array entry that matches frequency ignoring case; with no match the
        // spinner keeps its initial selection.
        for (String day : arr2) {
            if (day.equalsIgnoreCase(frequency)) {
                daySpinner.setSelection(counter);
                break;
            }
            counter++;
        }

        if (hour >= 12)
            timeText.setText((hour + 11) % 12 + 1 + " : " + minute + " PM");
        else
            timeText.setText((hour + 11) % 12 + 1 + " : " + minute + " AM");

        // A selection sets fontName and redraws the preview in bold from assets/fonts. The spinner
        // also reports its initial selection once it lays out, so fontName is reassigned from
        // fontFiles then too.
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (previewText != null) {
                    fontName = fontFiles.get(pos);
                    previewText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/" + fontName), Typeface.BOLD);
                }

            }
        });
    }

    /**
     * Opens the system ringtone picker with default and silent entries, preselecting the current
     * choice. A null ringtoneUri preselects the default ringtone, "silent" preselects nothing, and
     * any other value is parsed as a URI. onActivityResult receives the answer under request code
     * 456.
     */
    void pickRingtone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "CHOOSE NOTIFICATION TONE");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        Uri uri = null;
        if (ringtoneUri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        } else if (!ringtoneUri.equalsIgnoreCase("silent")) {
            uri = Uri.parse(ringtoneUri);
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        startActivityForResult(intent, 456);
    }

    /**
     * Plays the bundled sword sound as a preview and cuts it off after about a second by polling
     * on the activity's handler. It shares soundPlayer, handler and sound_imageview with the
     * activity, and stopSound is what undoes startSound.
     */
    public class SoundController {
        Runnable updateTask;

        private void startSound()

        {
            sound_imageview.setVisibility(View.VISIBLE);
            try {
                // MediaPlayer.create returns null when it cannot build a player, in which case
                // start throws and the catch below prints the error.
                soundPlayer = MediaPlayer.create(SettingsActivity.this, R.raw.sword);
                soundPlayer.start();
                this.updateTask = new Runnable() {
                    @Override
                    public void run() {

                        // Stop the preview after one second and end the polling
                        if (soundPlayer != null && soundPlayer.getCurrentPosition() / 1000 >= 1) {
                            stopSound();
                            return;
                        }

                        // Integer division means 999 ms gives 0 and keeps polling, while 1000 ms
                        // or more gives 1 and stops. With a 1000 ms delay, playback ends at the
                        // first check after the one-second mark.
                        handler.postDelayed(this, 1000);
                    }
                };
                // The first check runs at once on the UI thread, while the player is still under
                // one second, so it only schedules the next check.
                runOnUiThread(this.updateTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes pending checks, hides the stop icon, then resets, releases and nulls the player,
         * so a later check finds null and does nothing. Both steps swallow exceptions, so this can
         * be called when no preview is playing.
         */
        private void stopSound() {
            try {
                handler.removeCallbacks(this.updateTask);
            } catch (Exception e) {

            }

            try {
                sound_imageview.setVisibility(View.GONE);

                if (soundPlayer != null)
                {
                    soundPlayer.reset();
                    soundPlayer.release();
                    soundPlayer = null;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
