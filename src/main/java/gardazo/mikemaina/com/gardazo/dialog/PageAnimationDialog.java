/*
 * Lets the user pick a page transition from a radio list built from the fan_labels array, then
 * resets the pager's adapter, sets the transition and saves the choice. The constructor pins the
 * orientation and shows the dialog at once. onBuildDone fills the list, the positive action passes
 * the checked index to applyAnimation, and dismissal unlocks the orientation. The choice is stored
 * under PAGEANIMATION in the INTERSTELLA preferences.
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
import androidx.fragment.app.FragmentStatePagerAdapter;

import bookofjokes.app.R;

import com.crystalviewpager.widgets.CrystalViewPager;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class PageAnimationDialog {
	Context context;
	CrystalViewPager pager;
	ArrayList<RadioButton> radioButtons;
	/**
	 * Index into fan_labels of the chosen transition. The same number is the radio button id and
	 * the value given to setTransition.
	 */
	int animation;

	String selectedLabel;

	public PageAnimationDialog(final Context context, final CrystalViewPager pager,final FragmentStatePagerAdapter adapter) {
		this.context = context;
		DialogUtils.lockCurrentOrientation(context);
		this.pager = pager;

		SharedPreferences prefs = context
				.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);
		// When nothing is stored, AppUtils.defaultFontSize serves as the starting index. If it
		// matches no button, none starts checked.
		animation = prefs.getInt("PAGEANIMATION", AppUtils.defaultFontSize);

		Dialog.Builder builder=new SimpleDialog.Builder(R.style.dialog) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				RadioGroup radioGroup = (RadioGroup) dialog
						.findViewById(R.id.radiogroup);

				String[] fans = context.getResources().getStringArray(
						R.array.fan_labels);

				LayoutInflater mi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				radioButtons = new ArrayList<RadioButton>();

				for (int p = 0; p < fans.length; p++) {
					RadioButton rb = (RadioButton) mi
							.inflate(R.layout.attrs, null);
					// The loop index becomes the view id, so getId() equals the button's position
					// in both radioButtons and fans.
					rb.setId(p);
					rb.setText(fans[p]);
					rb.setTextColor(Color.BLACK);

					if (p == animation) {
						rb.setChecked(true);
					}
					rb.setTypeface(Typeface.createFromAsset(
							context.getAssets(), "fonts/Windsong.ttf"), 1);
					rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					String fanLabel = fans[p].toLowerCase();

					// Labels containing "flip" are shown in grey and cannot be chosen.
					if (fanLabel.toLowerCase().contains("flip")){
						rb.setEnabled(false);
						rb.setTextColor(Color.GRAY);
					}

					radioButtons.add(rb);
					radioGroup.addView(rb);
				}

				for (final RadioButton indicator : radioButtons) {
					indicator
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									// When a button becomes checked, the first other checked
									// button is cleared, so a single choice remains.
									if (isChecked)
										for (RadioButton rb1 : radioButtons)
											if (rb1.getId() != indicator
													.getId()
													&& rb1.isChecked()) {
												rb1.setChecked(false);
												break;
											}
								}
							});
				}
			}

			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				super.onPositiveActionClicked(dialog);

				// Takes the first checked button. If none is checked, animation keeps its loaded
				// value and selectedLabel stays null, and both are still passed on.
				for (int i=0;i<radioButtons.size();i++){
					if (radioButtons.get(i).isChecked()){
						animation=i;
						selectedLabel=radioButtons.get(i).getText().toString();
						break;
					}
				}
				applyAnimation(adapter,animation,selectedLabel);
			}

			@Override
			public void onDismiss(DialogInterface dialog) {
				super.onDismiss(dialog);
				DialogUtils.unlockOrientation(context);
			}
		};
		builder.title("SELECT PAGE ANIMATION");
		builder.positiveAction("APPLY CHANGES");
		builder.negativeAction("CANCEL");
		builder.contentView(R.layout.dialog1);
		DialogFragment dialog=DialogFragment.newInstance(builder);
		dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), null);

	}

	void applyAnimation(final FragmentStatePagerAdapter adapter,int animation,String label){
		int index = pager.getCurrentItem();
		// The position is read before the adapter is cleared and is restored after the transition
		// is set. With a null adapter the pager is left without one.
		pager.setAdapter(null);

		if (adapter!=null)
			pager.setAdapter(adapter);

		pager.setTransition(animation);

		if (adapter!=null)
			adapter.notifyDataSetChanged();
		pager.setCurrentItem(index, true);

		SharedPreferences prefs = context
				.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Saves under the key the constructor reads, so the next dialog opens with this choice
		// checked. The toast shows "null" if no label was picked.
		editor.putInt("PAGEANIMATION", animation);
		editor.commit();

		Toast.makeText(context, "Page Animation Set To  = " + label,
				Toast.LENGTH_SHORT).show();
	}


}
