package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

import bookofjokes.app.R;

public class DialogUtils {

    public  static void showHelp(final Context context){



        c.j.a.e.a_2.d_2 builder=new c.j.a.e.c_2.a_2(R.style.simple) {

            @Override
            public void c(c.j.a.e.b_2 dialog) {
                super.c(dialog);
            }
        };


        builder.a(R.layout.help);
       builder.c("Help");
       builder.b("OK");
        c.j.a.e.b_2 dialog=c.j.a.e.b_2.a(builder);
        dialog.a(((AppCompatActivity) context).getSupportFragmentManager(),null);
    }


    /**
     * Values 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. Any other
     * value leaves the requested orientation untouched. The context must be an AppCompatActivity.
     */
    public static void lockCurrentOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == 1)
            ((AppCompatActivity) context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (orientation == 2)
            ((AppCompatActivity) context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Resets to SCREEN_ORIENTATION_USER, not to whatever was requested before locking.
     */
    public static void unlockOrientation(Context context) {
        ((AppCompatActivity) context)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    public static boolean active = true;




    /**
     * A connecting network counts as available. No active network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
