/*
 * Lets the user edit a serialized SmsFileInfo font setting (typeface name, style, text size,
 * background and text color) and previews each edit through FontAdapter.applyStyle. onCreate reads
 * the settings from the launching intent's "object" extra. It then syncs the color swatches,
 * separators and style radio buttons to those values, and only after that attaches the listeners.
 * Size, style, color and name edits mutate the shared fontSettings object and set hasChanges. Done
 * returns the edited object as RESULT_OK, while back, the up arrow and Cancel all go through
 * confirmExit.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import butterknife.ButterKnife;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.sdsmdg.tastytoast.TastyToast;

import ui.fonts.menu.styling.TypefaceApplier;

import gardazo.mikemaina.com.gardazo.adapters.FontAdapter;
import gardazo.mikemaina.com.gardazo.callbacks.OnConfirmCancelListener;
import gardazo.mikemaina.com.gardazo.callbacks.OnValueSubmittedListener;
import gardazo.mikemaina.com.gardazo.dialog.YesNoDialog;
import gardazo.mikemaina.com.gardazo.sms.SmsFileInfo;

public class ChangeFontActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ColorPickerDialogListener {


    RecyclerView recyclerView;

    Toolbar toolbar;

    View seperator;
    View seperator2;
    View seperator3;

    ImageButton btn_text_size_plus;
    ImageButton btn_text_size_minus;


    LinearLayout font_background_color;
    LinearLayout font_foreground_color;



    RadioButton normal;
    RadioButton italic;
    RadioButton bold;
    RadioButton bold_italic;

    Button btn_cancel;
    Button btn_done;

    FontAdapter fontAdapter;

    /**
     * Set from the intent in onCreate and handed back on Done. Its start value holds the
     * background color, end holds the text color, progress holds the style code and size holds the
     * text size.
     */
    SmsFileInfo fontSettings;
    /**
     * Decides whether confirmExit asks before closing or closes at once.
     */
    boolean hasChanges = false;

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Marked before the id check, so a selection from any picker dialog sets it.
        fontSettings.setDone(true);

        // Id 2 is the text-color picker and id 1 the background picker, as opened in onClick. The
        // separators follow the text color, matching how onCreate paints them.
        if (dialogId == 2) {
            font_foreground_color.setBackgroundColor(color);
            fontSettings.setEnd(color);
            seperator.setBackgroundColor(fontSettings.getEnd());
            seperator2.setBackgroundColor(fontSettings.getEnd());
            seperator3.setBackgroundColor(fontSettings.getEnd());
        } else if (dialogId == 1) {
            fontSettings.setStart(color);
            font_background_color.setBackgroundColor(color);
        }


        hasChanges = true;
        fontAdapter.applyStyle(fontSettings);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Maps radio position to style code: 0 gives 0, 1 gives 2, 2 gives 1, and any other value
     * gives 3. These match Typeface.NORMAL, ITALIC, BOLD and BOLD_ITALIC.
     */
    int toStyleCode(int position) {
        if (position == 0) {
            //normal
            return 0;
        } else if (position == 1) {
            //italic
            return 2;
        } else if (position == 2) {
            //bold
            return 1;
        } else {
            return 3;
        }


    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        // Only the checked callback writes a code, so a callback with isChecked false does not
        // overwrite the style or set hasChanges.
        if (isChecked) {


            if (id == R.id.normal) {
                fontSettings.setProgress(toStyleCode(0));
            } else if (id == R.id.italic) {
                fontSettings.setProgress(toStyleCode(1));
            } else if (id == R.id.bold) {
                fontSettings.setProgress(toStyleCode(2));
            } else if (id == R.id.bold_italic) {
                fontSettings.setProgress(toStyleCode(3));
            }

            hasChanges = true;
            fontAdapter.applyStyle(fontSettings);


        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ColorPickerDialog.Builder build;
        if (id == R.id.btn_text_size_minus) {
            hasChanges = true;

            // Clamps the lower bound at 10. A size of 11 becomes 10, 10 stays 10, and a size of 5
            // read from the intent jumps to 10.
            fontSettings.setSize(fontSettings.getSize() <= 10 ? 10 : (fontSettings.getSize() - 1));
            fontAdapter.applyStyle(fontSettings);
        } else if (id == R.id.btn_text_size_plus) {
            hasChanges = true;

            // Clamps the upper bound at 100. A size of 99 becomes 100, and 100 stays 100.
            fontSettings.setSize(fontSettings.getSize() >= 100 ? 100 : (fontSettings.getSize() + 1));
            fontAdapter.applyStyle(fontSettings);

        }else if (id == R.id.font_background_color){
            build = ColorPickerDialog.newBuilder();
            build.setDialogType(0);
            build.setColor(fontSettings.getStart());
            build.setDialogTitle(R.string.background_color);
            // Id 1 routes the result to the background branch of onColorSelected. Only this picker
            // shows the alpha slider.
            build.setDialogId(1);
            build.setShowAlphaSlider(true);
            build.show(ChangeFontActivity.this);

        }else if (id == R.id.font_foreground_color){
            build = ColorPickerDialog.newBuilder();
            build.setDialogType(0);
            build.setColor(fontSettings.getEnd());
            build.setDialogTitle(R.string.text_color);
            // Id 2 routes the result to the text-color branch, which also recolors the separators.
            build.setDialogId(2);

            build.show(ChangeFontActivity.this);

        }else if (id == R.id.btn_done){


            Intent returnIntent = new Intent();

            Bundle bundle = new Bundle();
            // Uses the same "object" key that onCreate reads, so the caller gets the edited
            // settings back.
            bundle.putSerializable("object", fontSettings);
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            finish();


        }else if (id == R.id.btn_cancel){

            confirmExit();
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate here, and again in onResume and whenever the window regains
        // focus.
        AppUtils.onSetupActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_font);
        ButterKnife.bind(this);

        btn_text_size_plus.setOnClickListener(this);
        btn_text_size_minus.setOnClickListener(this);
        font_background_color.setOnClickListener(this);
        font_foreground_color.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        IconicsDrawable mm2 = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_neg_1);
        mm2.sizeDp(35);
        mm2.paddingDp(2);
        mm2.color(ContextCompat.getColor(this, R.color.white));
        btn_text_size_minus.setImageDrawable(mm2);

        IconicsDrawable mm3 = new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_plus_1);
        mm3.sizeDp(35);
        mm3.paddingDp(2);
        mm3.color(ContextCompat.getColor(this, R.color.white));
        btn_text_size_plus.setImageDrawable(mm3);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select the font you like");

        // Needs the bound toolbar, radio buttons and buttons, so it must run after
        // ButterKnife.bind.
        applyFont();

        // Requires a SmsFileInfo under "object". If the intent has no extras, getExtras() returns
        // null and this line throws.
        fontSettings = (SmsFileInfo) getIntent().getExtras().getSerializable("object");

        font_background_color.setBackgroundColor(fontSettings.getStart());
        font_foreground_color.setBackgroundColor(fontSettings.getEnd());

        // A progress value outside 0 to 3 leaves no style button checked.
        if (fontSettings.getProgress() == 0) {
            normal.setChecked(true);
        } else if (fontSettings.getProgress() == 2) {
            italic.setChecked(true);
        } else if (fontSettings.getProgress() == 1) {
            bold.setChecked(true);
        } else if (fontSettings.getProgress() == 3) {
            bold_italic.setChecked(true);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A name submitted from the list sets hasChanges but calls no applyStyle here.
        fontAdapter = new FontAdapter(this, fontSettings, new OnValueSubmittedListener() {
            @Override
            public void onValueSubmitted(String value) {
                fontSettings.setName(value);
                hasChanges = true;
            }
        });
        recyclerView.setAdapter(fontAdapter);

        seperator.setBackgroundColor(fontSettings.getEnd());
        seperator2.setBackgroundColor(fontSettings.getEnd());
        seperator3.setBackgroundColor(fontSettings.getEnd());

        // Listeners are attached after the initial setChecked calls, so restoring the saved style
        // neither sets hasChanges nor re-applies the style.
        normal.setOnCheckedChangeListener(this);
        italic.setOnCheckedChangeListener(this);
        bold.setOnCheckedChangeListener(this);
        bold_italic.setOnCheckedChangeListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        AppUtils.applyMenuFont(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            confirmExit();
            return true;
        } else if (id == R.id.menu_restore_default) {
            try {
                // Scrolls the list to the position that selectOpenSansFont returns. Any exception
                // it throws is shown as a failure toast with its message.
                recyclerView.scrollToPosition(fontAdapter.selectOpenSansFont());
                TastyToast.makeText(this, "Success", Toast.LENGTH_SHORT, 1);

            } catch (Exception e) {
                TastyToast.makeText(this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT, 3);
            }
            return true;
        }


        // Reports every other menu item as not consumed.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onSetupActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            AppUtils.onSetupActivity(this);
        }
    }

    void applyFont() {
        Typeface types;
        try {
            // If the asset cannot be loaded, the empty catch leaves every view on its default
            // typeface.
            types = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
            TypefaceApplier helper = new TypefaceApplier();
            helper.applyTypeface(toolbar, types);
            helper.applyTypeface(normal, types);
            helper.applyTypeface(italic, types);
            helper.applyTypeface(bold_italic, types);
            helper.applyTypeface(bold, types);
            helper.applyTypeface(btn_cancel, types);
            helper.applyTypeface(btn_done, types);


        } catch (Exception e) {

        }
    }

    /**
     * Without edits the activity finishes immediately, and no dialog is shown.
     */
    void confirmExit(){


        // Only the dialog's onConfirm callback finishes the activity. onCancel leaves the screen
        // open.
        if (hasChanges){
            new YesNoDialog(new OnConfirmCancelListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    finish();
                }
            },ChangeFontActivity.this,"Do you want to discard any changes made ?","Yes","Cancel");
        }else {
            finish();
        }
    }
}
