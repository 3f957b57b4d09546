/*
 * Lets the user edit how one screen, named by the "screen" extra, shows its text: font file,
 * style, size, text and card colors, plus title colors and shake settings that all screens share.
 * onCreate loads values from SharedPreferences, falling back to intent extras and then color
 * resources, and paints a live preview. Slider, radio, color dialog and font-picker callbacks only
 * change fields and the preview. Apply writes every value under screen-prefixed or global keys,
 * sets a result and finishes, while Cancel and Up finish without saving; the learnt flag and
 * unchecking shake are written at once, outside Apply.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import bookofjokes.app.R;

import butterknife.ButterKnife;

import ui.fonts.menu.styling.TypefaceApplier;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

import gardazo.mikemaina.com.gardazo.dialog.YesNoDialog;
import gardazo.mikemaina.com.gardazo.callbacks.OnConfirmCancelListener;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.helpers.BillingHelper;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.SmsFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplaySetting extends AppCompatActivity implements View.OnClickListener, Slider.OnPositionChangeListener, CompoundButton.OnCheckedChangeListener, ColorPickerDialogListener {

    /**
     * Key of the flag telling readers that a color JSON snapshot was saved; it is written on Apply
     * only after a color change and removed on restore default.
     */
    final static String KEY_COLOR_CHANGED = "color_changed";
    final static String KEY_COLOR_JSON = "color_json";
    /**
     * Global key for shake on or off: read in onCreate, written on Apply, written as false the
     * moment the box is unchecked, and removed on restore default.
     */
    final static String SHAKE_KEY = "shake";
    LinearLayout linear_shake;
    LinearLayout remove_ads_linear;
    Button btn_remove_ads;
    NestedScrollView nestedScrollView;
    BillingHelper billingHelper;
    /**
     * Set by any color pick or by a font-picker result that reports isDone; once set it stays set
     * and makes Apply save colorJson.
     */
    boolean colorChanged = false;
    /**
     * Checkbox state just after onCreate loads the saved value; Apply compares the current state
     * with it to decide whether to ask the caller for a restart.
     */
    boolean shakeInitial;
    /**
     * Persisted per screen as screenName + "_learnt"; while false, a font name containing "system"
     * forces style 0 both on load and on Apply.
     */
    boolean fontLearnt = false;
    /**
     * Saved shake state at open; it also decides whether checking the box scrolls down to the
     * shake panel.
     */
    boolean shakeEnabled = false;
    boolean showTitle = false;
    RadioButton normalRadio;
    RadioButton italicRadio;
    RadioButton boldRadio;
    RadioButton boldItalicRadio;
    SharedPreferences prefs;
    String fontName;
    String screenName;
    int fontSize;
    int backgroundColor;
    int foregroundColor;
    /**
     * Style code 0 normal, 1 italic, 2 bold, 3 bold italic, matching the four radios;
     * ChangeFontActivity uses a different order, see getStyleIndex.
     */
    int fontStyle;
    /**
     * Sensitivity slider position, shown as position × 20 / 100 G.
     */
    int senseValue = 1;
    int shakeCount = 1;
    int titleTextColor;
    private int titleBackgroundColor;
    Slider sizeSlider;
    Slider shakeCountSlider;
    Slider senseSlider;
    CardView previewCard;
    CardView shakeCard;
    Toolbar toolbar;
    Button fontButton;
    Button applyButton;
    Button cancelButton;
    CheckBox shakeCheckBox;
    LinearLayout fontColorLayout;
    LinearLayout fontBackgroundLayout;
    LinearLayout titleFontColorLayout;
    private LinearLayout titleBackgroundColorLayout;
    RelativeLayout foregroundLayout;
    RelativeLayout backgroundLayout;
    RelativeLayout titleLayout;
    private RelativeLayout titleBackgroundLayout;
    TextView previewText;
    TextView fontNameText;
    TextView fontSizeText;
    TextView shakeCountText;
    TextView sensitivityText;
    TextView titlePreviewText;
    /**
     * JSON snapshot of the four colors and the font name, rebuilt after each color pick and each
     * font-picker result once colorChanged is set; it stays "{}" until then and is saved only when
     * colorChanged is true.
     */
    String colorJson = "{}";

    /**
     * dialogId is the value passed to builder.setDialogId(...) in onClick: 1 is title text, 2 is
     * title background, 3 is text and 4 is background.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {

        colorChanged = true;
        if (dialogId == 1) {//title
            titlePreviewText.setTextColor(color);
            titleFontColorLayout.setBackgroundColor(color);
            titleTextColor = color;
        } else if (dialogId == 2) {
            titlePreviewText.setBackgroundColor(color);
            titleBackgroundColorLayout.setBackgroundColor(color);
            titleBackgroundColor = color;
        } else if (dialogId == 3) {
            fontColorLayout.setBackgroundColor(color);
            previewText.setTextColor(color);
            foregroundColor = color;
        } else if (dialogId == 4) {

            fontBackgroundLayout.setBackgroundColor(color);
            previewCard.setCardBackgroundColor(color);
            backgroundColor = color;
        }

        // The snapshot always holds all four current colors, not just the one picked, so the
        // latest snapshot carries the full state; a JSONException only skips the update and leaves
        // the previous colorJson.
        JSONObject object = new JSONObject();
        try {
            object.put("title_text_color", titleTextColor);
            object.put("title_background_color", titleBackgroundColor);
            object.put("text_color", foregroundColor);
            object.put("background_color", backgroundColor);
            object.put("font_name", fontName);

            colorJson = String.valueOf(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a menu, applies OpenSans to the menu; with null, as onCreate passes, to the four style
     * radios, the three buttons and the toolbar. Any exception is swallowed, so a failure stops
     * the restyling silently partway.
     */
    void tintMenuIcons(Menu menu) {
        try {

            TypefaceApplier fontChanger = new TypefaceApplier();
            if (menu != null) {
                fontChanger.applyToMenu(menu, AppUtils.getOpenSans(this));
            } else {
                fontChanger.applyTypeface(normalRadio, AppUtils.getOpenSans(this));
                fontChanger.applyTypeface(italicRadio, AppUtils.getOpenSans(this));
                fontChanger.applyTypeface(boldItalicRadio, AppUtils.getOpenSans(this));
                fontChanger.applyTypeface(boldRadio, AppUtils.getOpenSans(this));
                fontChanger.applyTypeface(applyButton, AppUtils.getOpenSans(this));
                fontChanger.applyTypeface(cancelButton, AppUtils.getOpenSans(this));
                fontChanger.applyTypeface(fontButton, AppUtils.getOpenSans(this));
                fontChanger.applyTypeface(toolbar, AppUtils.getOpenSans(this));
            }

        } catch (Exception e) {

        }

    }

    /**
     * One listener serves all three sliders, told apart by id; any slider that is neither NSHAKE
     * nor SENSE is treated as the size slider. Each branch stores newPos, the integer position,
     * not value.
     */
    @Override
    public void onPositionChanged(Slider slider, boolean fromUser, float value,
                  float normalizedValue, int oldPos, int newPos) {

        int id = slider.getId();
        if (id == R.id.NSHAKE) {
            shakeCount = newPos;
            shakeCountText.setText("NUMBER OF SHAKES =" + shakeCount);
        } else if (id == R.id.SENSE) {
            senseValue = newPos;
            // Worked example: position 7 gives 140, shown as 1.4 G; the double keeps the fraction
            // that integer division would drop.
            double val = senseValue * 20;
            sensitivityText.setText("SENSIBILITY =" + val / 100 + " G");
        } else {
            // The preview updates live, but the size reaches prefs only on Apply.
            fontSize = newPos;
            fontSizeText.setText(fontSize + " DP");
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    /**
     * Required by ColorPickerDialogListener; closing a color dialog without picking changes
     * nothing.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Billing gets the first look at every result, and a result it handles never reaches the
        // font-picker branch below.
        if (billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
            return;
        }
        // 101 is the request code onClick uses when the font button starts ChangeFontActivity.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                Bundle extras = intent.getExtras();
                SmsFileInfo callbackProgress = (SmsFileInfo) extras.getSerializable("object");
                if (callbackProgress == null) {
                    return;
                }
                // The picker returns background in start and foreground in end, the same slots
                // onClick packed them into.
                backgroundColor = callbackProgress.getStart();
                foregroundColor = callbackProgress.getEnd();
                fontSize = callbackProgress.getSize();

                // Maps the picker's style index back to fontStyle, the reverse of getStyleIndex:
                // progress 2 becomes 1 (italic) and progress 1 becomes 2 (bold); any other value
                // leaves fontStyle as it was. Checking a radio here can re-enter onCheckedChanged,
                // which sets the same style.
                if (callbackProgress.getProgress() == 0) {
                    fontStyle = 0;
                    normalRadio.setChecked(true);
                } else if (callbackProgress.getProgress() == 2) {
                    fontStyle = 1;
                    italicRadio.setChecked(true);
                } else if (callbackProgress.getProgress() == 1) {
                    fontStyle = 2;
                    boldRadio.setChecked(true);
                } else if (callbackProgress.getProgress() == 3) {
                    fontStyle = 3;
                    boldItalicRadio.setChecked(true);
                }

                fontName = callbackProgress.getName();
                // An earlier color pick in this session keeps the flag set.
                colorChanged |= callbackProgress.isDone();
                // Rebuilt here too so the snapshot carries the font name and colors returned by
                // the picker.
                if (colorChanged) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("title_text_color", titleTextColor);
                        object.put("title_background_color", titleBackgroundColor);
                        object.put("text_color", foregroundColor);
                        object.put("background_color", backgroundColor);
                        object.put("font_name", fontName);

                        colorJson = String.valueOf(object);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // fontNameText must be updated before applyPreviewStyle, because that method reads
                // the font name from this view and not from fontName.
                fontNameText.setText(fontName);
                sizeSlider.setValue(fontSize, false);
                fontSizeText.setText(fontSize + " DP");
                fontBackgroundLayout.setBackgroundColor(backgroundColor);
                fontColorLayout.setBackgroundColor(foregroundColor);
                previewCard.setCardBackgroundColor(backgroundColor);
                previewText.setTextColor(foregroundColor);
                previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                // Runs last so the typeface uses the new font and style, even if a radio callback
                // above already ran it with the old name.
                applyPreviewStyle();
            }
        }
    }

    /**
     * Serves both the four style radios and the shake checkbox; only the radio branches fall
     * through to applyPreviewStyle, while the shake branch and unknown ids return first.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        if (isChecked) {

            // Checking any button while the font text contains "system font" commits the learnt
            // flag at once, so later loads and Apply stop forcing style 0 for this screen.
            if (fontNameText.getText().toString().contains("system font")) {
                prefs.edit().putBoolean(screenName + "_learnt", true).commit();
                fontLearnt = true;
            }

            if (id == R.id.normal) {
                fontStyle = 0;
            } else if (id == R.id.italic) {
                fontStyle = 1;
            } else if (id == R.id.bold) {
                fontStyle = 2;
            } else if (id == R.id.bolditalic) {
                fontStyle = 3;
            } else if (id == R.id.shakecheckbox) {
                linear_shake.setVisibility(View.VISIBLE);
                // This branch also runs from onCreate when shake was saved on, since the listener
                // is set before setChecked; shakeEnabled is true then, so there is no scroll. post
                // defers the scroll until the newly visible panel is laid out, so fullScroll
                // reaches the new bottom.
                if (!shakeEnabled) {
                    nestedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }


                shakeCountSlider.setEnabled(true);
                senseSlider.setEnabled(true);
                // Fades the panel in over one second; the stop callback does nothing.
                AnimationBuilder shakeFadeIn = ViewAnimator.animate(linear_shake);
                shakeFadeIn.fadeIn();
                shakeFadeIn.duration(1000L);
                shakeFadeIn.start().onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                    }
                });

                return;
            } else {
                return;
            }
            applyPreviewStyle();


        } else {
            // Unchecking saves shake as off immediately, so leaving through Cancel or Up keeps it
            // off, while checking it is saved only on Apply.
            if (id == R.id.shakecheckbox) {
                linear_shake.setVisibility(View.GONE);
                prefs.edit().putBoolean(SHAKE_KEY, false).commit();
                shakeCountSlider.setEnabled(false);
                senseSlider.setEnabled(false);

            }
        }
    }

    /**
     * The font button leaves before any ad is shown; color targets build a picker that is shown at
     * the end; Apply and Cancel finish the activity; any other id returns with no effect.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.fonttextview) {
            Intent intent = new Intent(this, ChangeFontActivity.class);
            // Packs the current values for ChangeFontActivity: background as start, foreground as
            // end, and the style in that activity's order.
            SmsFileInfo callbackProgress = new SmsFileInfo();
            callbackProgress.setStart(backgroundColor);
            callbackProgress.setEnd(foregroundColor);
            callbackProgress.setSize(fontSize);

            callbackProgress.setProgress(getStyleIndex());

            callbackProgress.setName(fontName);

            Bundle bundle = new Bundle();
            bundle.putSerializable("object", callbackProgress);
            intent.putExtras(bundle);
            startActivityForResult(intent, 101);

            // Replaces the default transition for this launch, so it has to follow
            // startActivityForResult.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            return;

        }


        // An ad may show before any color dialog, Apply or Cancel.
        AdManager.showAdIfReady(this);

        ColorPickerDialog.Builder builder = null;

        // Clicked views map to dialog ids that come back in onColorSelected, and each dialog opens
        // on the current color; only the title background and text background pickers allow alpha.
        if (id == R.id.Title || id == R.id.titlefontcolor) {
            builder = ColorPickerDialog.newBuilder();
            builder.setDialogType(0);
            builder.setColor(titleTextColor);
            builder.setDialogTitle(R.string.title_text_color);
            builder.setDialogId(1);
        } else if (id == R.id.Titleb) {
            builder = ColorPickerDialog.newBuilder();
            builder.setShowAlphaSlider(true);
            builder.setDialogType(0);
            builder.setColor(titleBackgroundColor);
            builder.setDialogTitle(R.string.title_background_text_color);
            builder.setDialogId(2);
        } else if (id == R.id.fontcolor || R.id.fg == id) {
            builder = ColorPickerDialog.newBuilder();
            builder.setDialogType(0);
            builder.setColor(foregroundColor);
            builder.setDialogTitle(R.string.text_color);
            builder.setDialogId(3);
        } else if (id == R.id.fontcolorbackg || R.id.bg == id) {
            builder = ColorPickerDialog.newBuilder();
            builder.setDialogType(0);
            builder.setColor(backgroundColor);
            builder.setDialogTitle(R.string.background_color);
            builder.setDialogId(4);
            builder.setShowAlphaSlider(true);
        } else {

            if (id == R.id.btn_apply) {
                // Per-screen keys carry the screenName prefix, while title colors and shake
                // settings are global and shared by every screen; the key spellings must match
                // exactly those read in onCreate and removed on restore default.
                SharedPreferences.Editor editor = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE).edit();
                // The saved font is the text shown in fontNameText, which onCreate and the picker
                // result both set from fontName.
                editor.putString(screenName + "_font", fontNameText.getText().toString());
                // Same rule as in onCreate: until the font is learnt, a system font is saved with
                // style 0.
                if (!fontLearnt) {
                    if (fontNameText.getText().toString().contains("system")) {
                        fontStyle = 0;
                    }
                }
                editor.putInt(screenName + "_style", fontStyle);
                editor.putInt(screenName + "_fontSize", fontSize);
                editor.putInt(screenName + "_colorbackround", backgroundColor);
                editor.putInt(screenName + "_colorforeround", foregroundColor);
                editor.putInt("titlefont", titleTextColor);
                editor.putInt("titlefontb", titleBackgroundColor);
                editor.putInt("Nsense", senseValue);
                editor.putInt("Nshakes", shakeCount);
                editor.putBoolean(SHAKE_KEY, shakeCheckBox.isChecked());
                // Color JSON is written only after a change in this session; otherwise any
                // snapshot saved earlier stays untouched.
                if (colorChanged) {
                    editor.putString(KEY_COLOR_JSON, colorJson);
                    editor.putBoolean(KEY_COLOR_CHANGED, colorChanged);
                }
                editor.commit();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // need_restart is added only when the shake choice differs from its state at open;
                // otherwise the result bundle is empty.
                if (shakeInitial != shakeCheckBox.isChecked()) {
                    bundle.putBoolean("need_restart", true);
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            } else if (id == R.id.btn_cancel) {
                setResult(RESULT_CANCELED, new Intent());
            } else {
                return;
            }
            finish();
            return;
        }
        // Reached only from a color branch, because the else branch always returns, so builder is
        // non-null here.
        builder.show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: ButterKnife.bind must run before remove_ads_linear, btn_remove_ads,
        // toolbar and linear_shake are used, and listeners are attached before saved values are
        // pushed into the views, so the setChecked calls below run onCheckedChanged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        ButterKnife.bind(this);
        AppUtils.onPrepareActivity(this);

        billingHelper = new BillingHelper(this);

        SettingsStore settingsStore = new SettingsStore(this);
        if (!settingsStore.isExit()) {
            remove_ads_linear.setVisibility(View.GONE);
        }


        btn_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingHelper.purchase();
            }
        });

        titlePreviewText = findViewById(R.id.titlepreview);
        titleLayout = findViewById(R.id.Title);
        titleBackgroundLayout = findViewById(R.id.Titleb);
        titleLayout.setOnClickListener(this);

        titleBackgroundLayout.setOnClickListener(this);
        titleFontColorLayout = findViewById(R.id.titlefontcolor);
        titleBackgroundColorLayout = findViewById(R.id.titlefontcolorb);
        titleFontColorLayout.setOnClickListener(this);

        shakeCheckBox = findViewById(R.id.shakecheckbox);
        shakeCheckBox.setOnCheckedChangeListener(this);
        shakeCountSlider = findViewById(R.id.NSHAKE);
        senseSlider = findViewById(R.id.SENSE);
        shakeCountText = findViewById(R.id.SHAKETV);
        sensitivityText = findViewById(R.id.SENSETV);
        shakeCountSlider.setOnPositionChangeListener(this);
        senseSlider.setOnPositionChangeListener(this);
        shakeCard = findViewById(R.id.shake);

        foregroundLayout = findViewById(R.id.fg);
        backgroundLayout = findViewById(R.id.bg);
        foregroundLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Display setting");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        normalRadio = findViewById(R.id.normal);
        italicRadio = findViewById(R.id.italic);
        boldRadio = findViewById(R.id.bold);
        boldItalicRadio = findViewById(R.id.bolditalic);
        normalRadio.setOnCheckedChangeListener(this);
        italicRadio.setOnCheckedChangeListener(this);
        boldRadio.setOnCheckedChangeListener(this);
        boldItalicRadio.setOnCheckedChangeListener(this);
        fontButton = findViewById(R.id.fonttextview);
        fontButton.setOnClickListener(this);
        applyButton = findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        previewText = findViewById(R.id.preview);
        fontNameText = findViewById(R.id.fonts);

        fontSizeText = findViewById(R.id.fontsized);
        fontBackgroundLayout = findViewById(R.id.fontcolorbackg);
        fontBackgroundLayout.setOnClickListener(this);
        fontColorLayout = findViewById(R.id.fontcolor);
        fontColorLayout.setOnClickListener(this);

        previewCard = findViewById(R.id.card);
        sizeSlider = findViewById(R.id.seekbar);
        sizeSlider.setOnPositionChangeListener(this);

        // The intent must carry extras: screen gives the key prefix (empty if absent), title
        // defaults to true, and style, background and foreground serve as fallbacks when prefs
        // hold nothing.
        Bundle extras = getIntent().getExtras();
        screenName = extras.getString("screen", "");
        showTitle = extras.getBoolean("title", true);

        prefs = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE);
        shakeEnabled = prefs.getBoolean(SHAKE_KEY, false);
        titleTextColor = prefs.getInt("titlefont", ContextCompat.getColor(this, R.color.title));
        titleBackgroundColor = prefs.getInt("titlefontb", ContextCompat.getColor(this, R.color.titlebackground));
        titlePreviewText.setTextColor(titleTextColor);
        titlePreviewText.setBackgroundColor(titleBackgroundColor);
        titleFontColorLayout.setBackgroundColor(titleTextColor);
        titleBackgroundColorLayout.setBackgroundColor(titleBackgroundColor);
        if (showTitle) {
            titlePreviewText.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            titlePreviewText.setTypeface(null, Typeface.BOLD);
            titlePreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        shakeCount = prefs.getInt("Nshakes", 1);
        // Defaults are one shake and sensitivity 45, which the label shows as 9.0 G.
        senseValue = prefs.getInt("Nsense", 45);
        double val = senseValue * 20;
        shakeCountText.setText("NUMBER OF SHAKES =" + shakeCount);
        sensitivityText.setText("SENSIBILITY=" + val / 100 + " G");
        senseSlider.setValue(senseValue, false);
        shakeCountSlider.setValue(shakeCount, false);

        // Checking the box here goes through onCheckedChanged, which shows and enables the shake
        // panel; when shake is off, the panel is hidden and its sliders disabled.
        if (shakeEnabled) {
            shakeCheckBox.setChecked(true);
            linear_shake.setVisibility(View.VISIBLE);

        } else {
            linear_shake.setVisibility(View.GONE);
            shakeCountSlider.setEnabled(false);
            senseSlider.setEnabled(false);
        }
        // Captured after the box reflects the saved state, so only a change made by the user
        // triggers need_restart.
        shakeInitial = shakeCheckBox.isChecked();
        // The shake card is shown only when the caller passes ispager as true.
        boolean isPager = extras.getBoolean("ispager", false);
        if (!isPager) {
            shakeCard.setVisibility(View.GONE);
        }

        fontName = prefs.getString(screenName + "_font", AppUtils.openSansFileName);
        // Style falls back to the style extra, then to 1 (italic).
        fontStyle = prefs.getInt(screenName + "_style", extras.getInt("style", 1));
        fontSize = prefs.getInt(screenName + "_fontSize", AppUtils.defaultLimit);
        fontLearnt = prefs.getBoolean(screenName + "_learnt", false);

        if (!fontLearnt) {
            if (fontName.contains("system")) {
                fontStyle = 0;
            }
        }

        // Each color falls back from screen prefs to the intent extra, then to a color resource.
        backgroundColor = prefs.getInt(screenName + "_colorbackround",
                extras.getInt("background", ContextCompat.getColor(this, R.color.pinky)));
        previewCard.setCardBackgroundColor(backgroundColor);
        foregroundColor = prefs.getInt(screenName + "_colorforeround",
                extras.getInt("foreground", ContextCompat.getColor(this, R.color.subtitle)));

        // System fonts use the default family; any other name is loaded from assets/fonts, so it
        // must name an existing asset file.
        if (fontName.toLowerCase().contains("system")) {
            fontNameText.setTypeface(null, Typeface.BOLD);
        } else {
            fontNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName), Typeface.BOLD);
        }
        fontNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        fontNameText.setText(fontName);
        sizeSlider.setValue(fontSize, false);
        fontSizeText.setText(fontSize + " DP");
        fontBackgroundLayout.setBackgroundColor(backgroundColor);
        fontColorLayout.setBackgroundColor(foregroundColor);
        previewText.setTextColor(foregroundColor);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // Called after fontNameText is set, since it reads the font from that view; it also checks
        // the radio that matches fontStyle.
        applyPreviewStyle();
        // Null selects the non-menu branch, restyling the radios, buttons and toolbar.
        tintMenuIcons(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        // AppUtils restyles the inflated settings menu; the super call decides whether the menu
        // shows.
        AppUtils.applyMenuFont(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the billing helper created in onCreate.
        billingHelper.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item may show an ad first. Up finishes with no result set. Restore default asks
        // for confirmation, then removes every key Apply writes, both this screen's and the global
        // ones, keeps the learnt flag, and returns need_restart. Every item reports handled.
        AdManager.showAdIfReady(this);


        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_restore_default) {
            new YesNoDialog(new OnConfirmCancelListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    SharedPreferences.Editor editor = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE).edit();
                    editor.remove(screenName + "_font");
                    editor.remove(screenName + "_style");
                    editor.remove(screenName + "_fontSize");
                    editor.remove(screenName + "_colorbackround");
                    editor.remove(screenName + "_colorforeround");
                    editor.remove("titlefont");
                    editor.remove("titlefontb");
                    editor.remove("Nsense");
                    editor.remove("Nshakes");
                    editor.remove(SHAKE_KEY);
                    editor.remove(KEY_COLOR_JSON);
                    editor.remove(KEY_COLOR_CHANGED);
                    editor.commit();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("need_restart", true);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, this, "Are you sure you want to restore to default ?", "Yes", "Cancel");
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Reconnects billing each time the activity returns to the foreground.
        billingHelper.reconnect();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Runs AppUtils setup each time the window gains focus, not only the first time.
        if (hasFocus) {
            AppUtils.onSetupActivity(this);
        }
    }

    // Style index as exchanged with ChangeFontActivity, where italic and bold are swapped
    int getStyleIndex() {
        // Worked example: italic (1) maps to 2 and bold (2) maps to 1; 0 stays 0, and 3 or any
        // other value gives 3.
        if (fontStyle == 0) {
            return 0;
        } else if (fontStyle == 1) {
            return 2;
        } else {
            if (fontStyle == 2) {
                return 1;
            }
        }
        return 3;
    }

    /**
     * Sets the preview typeface and checks the radio for fontStyle, reading the font from
     * fontNameText rather than fontName. A name containing "system" in any case uses the default
     * family; any other name loads assets/fonts/<name> on every call. A fontStyle outside 0 to 3
     * changes nothing. Checking a radio that was unchecked calls onCheckedChanged, which sets the
     * same style and calls back here once; the chain ends because that radio is then already
     * checked.
     */
    void applyPreviewStyle() {
        int i = fontStyle;
        if (fontNameText.getText().toString().toLowerCase().contains("system")) {
            if (i == 0) {
                previewText.setTypeface(null, Typeface.NORMAL);
                normalRadio.setChecked(true);
                fontStyle = 0;
            } else if (i == 1) {
                previewText.setTypeface(null, Typeface.ITALIC);
                italicRadio.setChecked(true);
                fontStyle = 1;
            } else if (i == 2) {
                previewText.setTypeface(null, Typeface.BOLD);
                boldRadio.setChecked(true);
                fontStyle = 2;
            } else if (i == 3) {
                previewText.setTypeface(null, Typeface.BOLD_ITALIC);
                boldItalicRadio.setChecked(true);
                fontStyle = 3;
            }
        } else if (i == 0) {
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameText.getText()), Typeface.NORMAL);
            normalRadio.setChecked(true);
            fontStyle = 0;
        } else if (i == 1) {
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameText.getText()), Typeface.ITALIC);
            italicRadio.setChecked(true);
            fontStyle = 1;
        } else if (i == 2) {
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameText.getText()), Typeface.BOLD);
            boldRadio.setChecked(true);
            fontStyle = 2;
        } else if (i == 3) {
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameText.getText()), Typeface.BOLD_ITALIC);
            boldItalicRadio.setChecked(true);
            fontStyle = 3;
        }
    }

}
