package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

/**
 * Shows the about dialog. The context must be an AppCompatActivity, or the cast throws
 * ClassCastException.
 */
public class AboutDialog {
    public AboutDialog(Context context){
        c.j.a.e.a_2.d_2 d = new AboutDialogContent(this,R.style.dialog2,context);
        d.a(R.layout.bout);
        c.j.a.e.b_2.a(d).a(((AppCompatActivity) context).getSupportFragmentManager(), "TAg");
    }
}
