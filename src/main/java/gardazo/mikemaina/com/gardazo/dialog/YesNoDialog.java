/*
 * Shows a title-less confirm or cancel dialog and reports the choice to an
 * OnConfirmCancelListener. Each constructor fills the fields and calls show, so creating the
 * object displays the dialog. The text shown is the span message if one was given, otherwise the
 * title.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import bookofjokes.app.R;

import gardazo.mikemaina.com.gardazo.callbacks.OnConfirmCancelListener;

public class YesNoDialog {
	OnConfirmCancelListener callback;
	Context context;
	String title;
	ui.text.spans.SpanTextBuilder message;
	/**
	 * Button captions default to Yes and No. The message constructor replaces them with Ok and
	 * Cancel.
	 */
	String yesText = "Yes";
	String noText = "No";


	public YesNoDialog(OnConfirmCancelListener callback,final Context context, ui.text.spans.SpanTextBuilder Message) {
		this.callback = callback;
		this.yesText = "Ok";
		this.noText = "Cancel";
		this.context = context;
		this.message = Message;
		show();
	}

	public YesNoDialog(OnConfirmCancelListener callback,final Context context,String Title) {
		this.callback=callback;
		this.context = context;
		this.title = Title;
		show();

	}



	public YesNoDialog(OnConfirmCancelListener callback,final Context context, String title, String yesText, String noText) {
		this.callback = callback;
		this.context = context;
		this.title = title;
		this.yesText = yesText;
		this.noText = noText;
		show();
	}

	Dialog dialog;
void show() {

	dialog = new Dialog(context);

	Window window = dialog.getWindow();
			// requestWindowFeature has to come before setContentView, or the platform throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setCancelable(true);
			dialog.setContentView(R.layout.yes_no_dialog);

	TextView txtContinue = (TextView) dialog.findViewById(R.id.txtContinue);
	TextView txtNo = (TextView) dialog.findViewById(R.id.action_no);
	TextView txtYes = (TextView) dialog.findViewById(R.id.action_yes);

	txtNo.setText(noText);
	txtYes.setText(yesText);
	// Only the message constructor sets message. When it is set, it takes the place of the title.
	txtContinue.setText(message == null ? title : message);

			final LinearLayout cancelLayout = (LinearLayout) dialog.findViewById(R.id.lin_cancel);
	LinearLayout continueLayout = (LinearLayout) dialog.findViewById(R.id.lin_continue);
			cancelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Each action calls the callback before dismissing. A back press, which
					// setCancelable(true) permits, closes the dialog without calling either
					// method.
					cancelLayout.setBackgroundColor(Color.BLUE);
					callback.onCancel();
					dialog.dismiss();

				}
			});
			continueLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onConfirm();
					dialog.dismiss();
				}
			});


			dialog.show();

}
}
