/*
 * Static helpers for the dialogs. They show a help dialog, pin the current screen orientation
 * while a dialog is open and release it afterwards, and check connectivity. The dialog and
 * orientation helpers cast the context to AppCompatActivity.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

public class DialogUtils {

    public  static void showHelp(final Context context){



        Dialog.Builder builder=new SimpleDialog.Builder(R.style.simple) {

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
            }
        };


        builder.contentView(R.layout.help);
       builder.title("Help");
       builder.positiveAction("OK");
        DialogFragment dialog=DialogFragment.newInstance(builder);
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(),null);
    }


    public static void lockCurrentOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Compares against ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2). Any other
        // value, such as undefined (0), leaves the requested orientation as it was.
        if (orientation == 1)
            ((AppCompatActivity) context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (orientation == 2)
            ((AppCompatActivity) context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * SCREEN_ORIENTATION_USER returns rotation to the user's setting; it does not restore whatever
     * the activity requested before the lock.
     */
    public static void unlockOrientation(Context context) {
        ((AppCompatActivity) context)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    public static boolean active = true;




    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check then
        // yields false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
