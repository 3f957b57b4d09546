/*
 * Holds the delay being edited while the dialog is open. The constructor loads it from shared
 * preferences, the slider listener overwrites it, and a positive click writes it back. Dismissal
 * releases the orientation lock taken when the dialog was opened.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Slider;

import gardazo.mikemaina.com.gardazo.AppUtils;

class DelayDialogConfig extends SimpleDialog.Builder {
	SharedPreferences prefs;

	final Context context;
	int delay;
	DelayDialogConfig(DelayDialog delayDialog, int themeResourceId, Context context) {
		super(themeResourceId);
		this.context = context;
		prefs = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
		// Defaults to 5 when no value has been stored yet.
		delay = prefs.getInt("delay", 5);
	}

	@Override
	protected void onBuildDone(Dialog dialog) {
		dialog.layoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		Slider slider = (Slider) dialog.findViewById(R.id.seekbar);
		slider.setValue(delay, false);
		TextView tv = (TextView) dialog.findViewById(R.id.tv);
		tv.setText("SCROLL AFTER " + delay + " SECONDS");
		slider.setOnPositionChangeListener(new DelaySliderListener(this, tv));


	}

	@Override
	public void onPositiveActionClicked(DialogFragment dialog) {
		super.onPositiveActionClicked(dialog);


		SharedPreferences.Editor editor = prefs.edit();
		// Only the positive action saves, so cancel leaves the stored value unchanged even if the
		// slider moved. commit writes synchronously on the calling thread.
		editor.putInt("delay", delay);
		editor.commit();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		DialogUtils.unlockOrientation(context);
	}
}
