/*
 * Shows a modal dialog for choosing the auto scroll delay. It pins the screen orientation, lets
 * DelayDialogConfig load, edit and save the value, and shows the dialog as a fragment.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

public class DelayDialog {


public DelayDialog(Context context){
	final Context context1 = context;
	// The context must be an AppCompatActivity or the casts throw. The orientation lock is
	// released in DelayDialogConfig.onDismiss.
	DialogUtils.lockCurrentOrientation(context);
	Dialog.Builder builder=new DelayDialogConfig(this,R.style.dialog2,context);

	builder.title("AUTO SCROLL TIME");
	builder.positiveAction("APPLY CHANGES");
	builder.negativeAction("CANCEL");
	builder.contentView(R.layout.playdelay);
	DialogFragment d=DialogFragment.newInstance(builder);
	d.show(((AppCompatActivity)context1).getSupportFragmentManager(),null);
}





}
