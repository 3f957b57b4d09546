// Stand-in for the TastyToast library: shows a plain android.widget.Toast.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    /**
     * Shows text as a real Toast. length 0 is short and 1 long, as with Toast; type (1 success,
     * 3 error, 4 warning, 5 default ...) only chose the library's artwork and is not drawn here.
     */
    public static Toast makeText(Context context, String text, int length, int type) {
        Toast toast = Toast.makeText(context, text, length == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
