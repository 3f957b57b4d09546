package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

public class DelayDialog {


/**
 * Locks orientation for as long as the dialog is open; DelayDialogConfig unlocks it on dismiss.
 * The context must be an AppCompatActivity for the casts.
 */
public DelayDialog(Context context){
	final Context context1 = context;
	DialogUtils.lockCurrentOrientation(context);
	c.j.a.e.a_2.d_2 builder=new DelayDialogConfig(this,R.style.dialog2,context);

	builder.c("AUTO SCROLL TIME");
	builder.b("APPLY CHANGES");
	builder.a("CANCEL");
	builder.a(R.layout.playdelay);
	c.j.a.e.b_2 d=c.j.a.e.b_2.a(builder);
	d.a(((AppCompatActivity)context1).getSupportFragmentManager(),null);
}





}
