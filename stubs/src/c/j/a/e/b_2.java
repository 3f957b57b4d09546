// Stand-in for rey MaterialLib's DialogFragment (c.j.a.e.b_2): shows the dialog an a_2.d_2 builder describes.
package c.j.a.e;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class b_2 extends DialogFragment {
    private a_2.d_2 builder;

    /** A fragment that shows the builder's dialog. */
    public static b_2 a(a_2.d_2 builder) {
        b_2 fragment = new b_2();
        fragment.builder = builder;
        return fragment;
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder.build(getActivity(), this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        builder.onDismiss(dialog);
    }
}
