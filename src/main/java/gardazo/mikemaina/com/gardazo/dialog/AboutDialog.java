/*
 * Shows the About dialog from a constructor call, using the bout layout with the dialog2 style.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

public class AboutDialog {
    public AboutDialog(Context context){
        Dialog.Builder d = new AboutDialogContent(this,R.style.dialog2,context);
        d.contentView(R.layout.bout);
        // The context must be an AppCompatActivity, or this cast fails.
        DialogFragment.newInstance(d).show(((AppCompatActivity) context).getSupportFragmentManager(), "TAg");
    }
}
