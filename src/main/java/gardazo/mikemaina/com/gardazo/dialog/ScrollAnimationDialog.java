/*
 * Shows a radio list of scroll animations, taken from a string array, and saves the chosen
 * position in preferences. The constructor locks orientation, reads the saved index and builds a
 * material SimpleDialog whose onBuildDone adds one radio button per name and makes them exclusive
 * by hand. Apply stores the checked index and recreates the activity so the new animation is used.
 * Dismissal unlocks orientation. The context must be an AppCompatActivity, because it is cast for
 * the fragment manager and for recreate.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class ScrollAnimationDialog {

     /**
      * Filled in onBuildDone. A button's list index, its view id and its position in
      * animationNames are the same number.
      */
     ArrayList<RadioButton> radioButtons;
     String[] animationNames;



    String selectedName;

    /**
     * Starts as the saved preference and marks which button is pre-checked. It changes only when
     * Apply finds a checked button.
     */
    int selectedIndex = 0;

    Dialog.Builder dialog = null;

    public ScrollAnimationDialog(final Context context) {
        // Paired with unlockOrientation in onDismiss, so the lock lasts exactly as long as the
        // dialog.
        DialogUtils.lockCurrentOrientation(context);
        SharedPreferences pref = context.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);
        // Falls back to AppUtils.defaultStyle when no index has been saved yet.
        selectedIndex=pref.getInt("SCROLLANIMATION", AppUtils.defaultStyle);


        dialog = new SimpleDialog.Builder(R.style.dialog) {
            @Override
            protected void onBuildDone(Dialog dialog) {

                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                RadioGroup radioGroup = dialog.findViewById(R.id.radiogroup);
                animationNames =  context.getResources().getStringArray(R.array.scrollanimation);
                LayoutInflater layoutInflater
                        = (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                radioButtons = new ArrayList<>();
                // If the saved index is at or past the array length, no button starts checked.
                for (int i = 0; i < animationNames.length; i++) {
                    String animation = animationNames[i];
                    // Inflated with no parent, so that radioGroup.addView below is its only
                    // attachment.
                    RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.attrs, null);
                    radioButton.setId(i);
                    radioButton.setText(animationNames[i]);
                    radioButton.setTextColor(Color.BLACK);
                    if(i==selectedIndex)
                    {
                        radioButton.setChecked(true);
                    }
                    radioButtons.add(radioButton);
                    radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Windsong.ttf"), Typeface.BOLD);
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    radioGroup.addView(radioButton);
                }


                // Checking one button clears the first other button found checked. The loop stops
                // there because exclusivity leaves at most one other checked.
                for (RadioButton radioButton : radioButtons) {
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                for (RadioButton otherRadioButton : radioButtons) {
                                    if (otherRadioButton.getId() != buttonView.getId()) {
                                        if (otherRadioButton.isChecked()) {
                                            otherRadioButton.setChecked(false);
                                            break;
                                        }
                                    }
                                }
                            }
                             }
                    });
                }
            }

            @Override
            public void onPositiveActionClicked(DialogFragment whichButton) {
                super.onPositiveActionClicked(whichButton);
                for (int i = 0; i < radioButtons.size(); i++) {
                    if (radioButtons.get(i).isChecked()) {
                        selectedIndex=i;
                        selectedName = radioButtons.get(i).getText().toString();
                        break;
                    }
                }
                applyScrollAnimation(context,selectedIndex);

            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                DialogUtils.unlockOrientation(context);
            }
        };

        dialog.title("SELECT SCROLL ANIMATION");
        dialog.positiveAction("APPLY CHANGES");
        dialog.negativeAction("CANCEL");
        dialog.contentView(R.layout.dialog1);
        DialogFragment.newInstance(dialog).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Uses commit rather than apply, so the value is on disk before recreate rebuilds the activity
     * that reads it. The toast names the choice from animationNames.
     */
    void applyScrollAnimation(Context context,int index)

    {
        SharedPreferences.Editor editor=context.getSharedPreferences("INTERSTELLA",Context.MODE_PRIVATE).edit();
        editor.putInt("SCROLLANIMATION",index);
        editor.commit();
        ((AppCompatActivity)context).recreate();
        Toast.makeText(context, "Scroll Animation Set To  = " + animationNames[index], Toast.LENGTH_SHORT).show();

    }
}
