// Stand-in for androidx.fragment.app.Fragment: the framework android.app.Fragment with the obfuscated accessors the app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    /** getContext. */
    public Context u() {
        return getContext();
    }

    /** getArguments. */
    public Bundle s() {
        return getArguments();
    }

    /** getActivity. */
    public Activity n() {
        return getActivity();
    }
}
