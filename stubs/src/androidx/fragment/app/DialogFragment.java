// Stand-in for androidx.fragment.app.DialogFragment: the framework android.app.DialogFragment with the obfuscated members the app calls.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.getFrameworkManager(), tag);
    }

    /** getDialog. */
    public Dialog u0() {
        return getDialog();
    }

    /** getContext. */
    public Context u() {
        return getContext();
    }

    /** getArguments. */
    public Bundle s() {
        return getArguments();
    }

    /** dismiss. */
    public void t0() {
        dismiss();
    }

    /** setCancelable. */
    public void j(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        b(savedInstanceState);
    }

    /** onActivityCreated: the dialog holds the fragment's view by now. */
    public void b(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        c0();
    }

    /** onStart: the dialog is showing by now. */
    public void c0() {
    }
}
