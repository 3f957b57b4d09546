/*
 * Shows a dialog that either invites the user to rate the app or, when the feedback flag is set,
 * collects a written report about one joke. The nested Builder gathers texts (defaulted from
 * string resources), colour and background resource ids, the item being reported, a listener and
 * the feedback flag, and build() hands itself to the dialog. onCreate inflates the layout and
 * binds the views, then applyConfig copies the builder's settings onto them and routes all four
 * buttons to onClick. onClick dispatches on the view id: one button opens the store listing and
 * records that the user rated, another saves the report and notifies the listener, and the other
 * two just dismiss.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import bookofjokes.app.R;

import com.sdsmdg.tastytoast.TastyToast;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.callbacks.OnNameChosenListener;
import gardazo.mikemaina.com.gardazo.data.ReportStore;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

/**
 * Dialog asking the user to rate the app, or to send feedback on a joke.
 */
public class RatingDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * These view fields stay null until onCreate looks them up, so applyConfig, showFeedbackView
     * and onClick can run only after the dialog has been created.
     */
    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView iconView;
    private TextView feedbackTitle;
    private EditText feedbackInput;
    private TextView submitButton;
    private TextView cancelButton;
    private RatingBar ratingBar;
    private LinearLayout buttonsLayout;
    private LinearLayout feedbackButtonsLayout;

    private Context context;
    /**
     * Kept whole rather than copied: applyConfig reads its texts and colours, and the submit
     * branch of onClick reads its itemSource and reportStore.
     */
    private Builder builder;

    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;

        int layoutStyle = builder.layoutStyle;
        float scale = builder.scale;
    }

    /**
     * Tries the market URI resource first and, if starting it throws for any reason, opens the
     * applink resource with ACTION_VIEW. The fallback has no catch of its own. If it throws, the
     * rated flag and the ad switch below are never reached. Otherwise "HasRate" is written with a
     * synchronous commit and the static AdManager.adsDisabled flag is set for the rest of the
     * process.
     */
    private void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.marketid)));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intents = new Intent(Intent.ACTION_VIEW);
            intents.setData(Uri.parse(context.getString(R.string.applink)));
            context.startActivity(intents);
        }
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("HasRate", true).commit();
        AdManager.adsDisabled = true;
    }

    /**
     * Called from onCreate after every view is bound. It sets texts first, then colours and
     * backgrounds, then click listeners, and finally may switch to the feedback form.
     */
    private void applyConfig() {
        //apply message
        titleView.setText(builder.experienceText);

        //apply button
        positiveButton.setText(builder.maybeLaterText);



        negativeButton.setText(builder.neverText);
        feedbackTitle.setText(builder.feedbackTitleText);
        submitButton.setText(builder.submitText);
        cancelButton.setText(builder.cancelText);
        feedbackInput.setHint(builder.suggestionsText);

        // Resolves the theme's colorAccent with reference resolution on. For a colour attribute,
        // data holds the ARGB int itself, so it is passed to setTextColor directly as the fallback
        // for the positive and submit buttons.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        int accent = typedValue.data;

        // Each colour field holds a colour resource id, and 0 means not set. For example, with
        // titleColor 0 the title is black; with buttonTextColor 0 the positive button uses the
        // accent; with secondaryTextColor 0 the negative button is grey_500.
        if (builder.titleColor != 0) {
            titleView.setTextColor(ContextCompat.getColor(context, builder.titleColor));
        } else {

            titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        if (builder.buttonTextColor != 0) {
            positiveButton.setTextColor(ContextCompat.getColor(context, builder.buttonTextColor));
        } else {
            positiveButton.setTextColor(accent);
        }
        if (builder.secondaryTextColor != 0) {
            negativeButton.setTextColor(ContextCompat.getColor(context, builder.secondaryTextColor));
        } else {
            negativeButton.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
        }

        // The feedback row repeats the same three choices, so the title, submit and cancel in
        // feedback mode match the title, positive and negative in rating mode.
        if (builder.titleColor != 0) {
            feedbackTitle.setTextColor(ContextCompat.getColor(context, builder.titleColor));
        } else {
            feedbackTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        if (builder.buttonTextColor != 0) {
            submitButton.setTextColor(ContextCompat.getColor(context, builder.buttonTextColor));
        } else {
            submitButton.setTextColor(accent);
        }
        if (builder.secondaryTextColor != 0) {
            cancelButton.setTextColor(ContextCompat.getColor(context, builder.secondaryTextColor));
        } else {
            cancelButton.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
        }

        // With no input colour set, the EditText keeps whatever text colour the layout gives it.
        if (builder.inputTextColor != 0) {
            feedbackInput.setTextColor(ContextCompat.getColor(context, builder.inputTextColor));
        }

        // One background id serves both the rating-mode and feedback-mode primary buttons, and
        // likewise for the negative and cancel pair below.
        if (builder.buttonBackground != 0) {
            positiveButton.setBackgroundResource(builder.buttonBackground);
            submitButton.setBackgroundResource(builder.buttonBackground);
        }

        if (builder.negativeBackground != 0) {
            negativeButton.setBackgroundResource(builder.negativeBackground);
            cancelButton.setBackgroundResource(builder.negativeBackground);
        }

        // A RatingBar's progress drawable is a LayerDrawable with layer 0 as the background (empty
        // stars), 1 as secondary progress and 2 as progress. Filled and partial stars get the
        // rating colour with SRC_ATOP, which keeps the star shape but replaces its colour. The
        // cast assumes the bar still uses a layered drawable.
        if (builder.ratingColor != 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, builder.ratingColor), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(ContextCompat.getColor(context, builder.ratingColor), PorterDuff.Mode.SRC_ATOP);

                // empty star layer
                int color = builder.feedbackHintColor != 0 ? builder.feedbackHintColor : R.color.grey_200;
                stars.getDrawable(0).setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
            } else {

                // On KitKat and below, the whole drawable gets one tint, so empty stars take the
                // rating colour too.
                DrawableCompat.setTint(ratingBar.getProgressDrawable(),
                        ContextCompat.getColor(context, builder.ratingColor));
            }
        }

        context.getPackageManager().getApplicationIcon(context.getApplicationInfo());

        // All four buttons share this dialog as listener, and onClick tells them apart by view id.
        positiveButton.setOnClickListener(this);

        negativeButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        cancelButton.setOnClickListener(this);

        // In feedback mode the form is shown straight away and the icon is cleared, so the rating
        // controls are never seen.
        if (builder.feedbackEnabled) {
            iconView.setImageDrawable(null);
            showFeedbackView();
        }
    }

    /**
     * Shows the feedback title, input and buttons and hides the rating title, stars and rating
     * buttons with GONE, so they take no space.
     */
    private void showFeedbackView() {

        feedbackTitle.setVisibility(View.VISIBLE);
        feedbackInput.setVisibility(View.VISIBLE);
        feedbackButtonsLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
    }



    @Override
    public void onClick(View v) {
        // Negative and cancel only dismiss. Positive sends the user to the store before
        // dismissing. Submit may keep the dialog open.
        if (v.getId() == R.id.dialog_rating_button_negative) {
            dismiss();

        }  else if (v.getId() == R.id.dialog_rating_button_positive) {
            rateApp(context);
            dismiss();

        } else if (v.getId() == R.id.dialog_rating_button_feedback_submit) {
            // Trimmed first, so input of only spaces counts as empty. It then shakes the field,
            // shows a toast and returns without dismissing.
            String feedback = feedbackInput.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                feedbackInput.startAnimation(shake);
                Toast.makeText(getContext(),"Enter feedback",Toast.LENGTH_SHORT).show();
                return;
            }

            // Saves the report under the item's SMS id, notifies the listener with the same id and
            // then decrements the stored threshold count. setItemSource and setReportStore must
            // both have been called on the builder before this branch runs.
            ReportStore reportStore=new ReportStore();
            reportStore.addReport(builder.itemSource.getSmsId(),getContext(),feedback);
            builder.reportStore.onNameChosen(builder.itemSource.getSmsId());
            AppUtils.decrementThresholdCount(getContext());

            TastyToast.makeText(getContext(), "Joke Reported!. Thank you for helping us make this app better",
                    Toast.LENGTH_LONG, 1);
            dismiss();
        } else if (v.getId() == R.id.dialog_rating_button_feedback_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or the platform throws. The
        // transparent window background lets the layout draw its own dialog shape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_rating);
        titleView = (TextView)findViewById(R.id.dialog_rating_title);
        iconView = (ImageView)findViewById(R.id.dialog_rating_icon);
        negativeButton = (TextView)findViewById(R.id.dialog_rating_button_negative);
        positiveButton = (TextView)findViewById(R.id.dialog_rating_button_positive);
        feedbackTitle = (TextView)findViewById(R.id.dialog_rating_feedback_title);
        submitButton = (TextView)findViewById(R.id.dialog_rating_button_feedback_submit);
        cancelButton = (TextView)findViewById(R.id.dialog_rating_button_feedback_cancel);
        ratingBar = (RatingBar)findViewById(R.id.dialog_rating_rating_bar);
        feedbackInput = (EditText)findViewById(R.id.dialog_rating_feedback);
        buttonsLayout = (LinearLayout)findViewById(R.id.dialog_rating_buttons);
        feedbackButtonsLayout = (LinearLayout)findViewById(R.id.dialog_rating_feedback_buttons);

        // Must follow the findViewById calls, since applyConfig writes to every bound view.
        applyConfig();

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * RatingDialog builder
     *
     */
    public static class Builder {

        /**
         * Filled with resource defaults by loadStrings in the constructor. Setters called
         * afterwards replace them.
         */
        private String experienceText;
        private String maybeLaterText;
        private String neverText;
        private String feedbackTitleText;
        private String submitText;
        private String cancelText;
        private String suggestionsText;

        /**
         * Resource ids, not colour values: 0 means unset and makes applyConfig use its defaults.
         */
        private int buttonTextColor;
        private int secondaryTextColor;
        private int titleColor;
        private int ratingColor;
        private int feedbackHintColor;
        private int inputTextColor;
        private int buttonBackground;
        private int negativeBackground;
        /**
         * Read only when the feedback form is submitted.
         */
        private SmsMessage itemSource;
        private int layoutStyle = 1;
        private float scale = 1.0f;
        private boolean feedbackEnabled = false;

        private final android.content.Context context;
        private OnNameChosenListener reportStore;


        /**
         * RatingDialog builder.
         *
         * @param context used to load the default strings
         */
        public Builder(android.content.Context context) {
            // Defaults load here, so any setter called on the returned builder overrides them.
            // context must be non-null because getString is called on it at once.
            this.context = context;
            String marketUrl = "market://details?id=" + context.getPackageName();
            loadStrings();
        }



        /**
         * Load default strings.
         */
        private void loadStrings() {
            experienceText = context.getString(R.string.rating_dialog_experience);
            maybeLaterText = context.getString(R.string.rating_dialog_maybe_later);
            neverText = context.getString(R.string.rating_dialog_never);
            feedbackTitleText = context.getString(R.string.rating_dialog_feedback_title);
            submitText = context.getString(R.string.rating_dialog_submit);
            cancelText = context.getString(R.string.rating_dialog_cancel);
            suggestionsText = context.getString(R.string.rating_dialog_suggestions);
        }

        /**
         * Title text; it is ignored.
         *
         * @param unused string

         */
        public Builder setTitle(String unused) {


            return this;
        }

        /**
         * Set the ratingBar color.
         */
        public Builder setRatingColor(int color) {
            // Expects a colour resource id, because applyConfig passes it through
            // ContextCompat.getColor. A raw ARGB int would not be looked up as a colour.
            this.ratingColor = color;
            return this;
        }

        /**
         * Specify 'submit' text
         */
        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /**
         * Callback; it is ignored.
         *
         * @param unused the callback object

         */
        public Builder setCallback(Callback unused) {


            return this;
        }

        /**
         * Set the item source
         */
        public Builder setItemSource(SmsMessage itemSource) {
            this.itemSource = itemSource;
            return this;
        }


        /**
         * Set the report store
         */
        public Builder setReportStore(OnNameChosenListener reportStore) {
            this.reportStore = reportStore;
            return this;
        }


        /**
         * Enable feedback form
         *
         * @param enabled true if enabled
         */
        public Builder setFeedbackEnabled(boolean enabled) {
            feedbackEnabled = enabled;
            return this;
        }

        /**
         * Build RatingDialog
         *
         * @return rating dialog
         */
        public RatingDialog build() {
            // The dialog keeps this builder and reads it only in onCreate and onClick, so setters
            // called after build() but before the dialog is first shown still take effect.
            return new RatingDialog(context, this);
        }

        /**
         * Overrides the feedback form's heading, which otherwise comes from
         * rating_dialog_feedback_title.
         */
        public Builder setFeedbackTitle(String text) {
            feedbackTitleText = text;
            return this;
        }

        public interface Callback {
        }
    }
}
