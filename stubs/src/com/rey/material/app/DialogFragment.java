// Stand-in for rey MaterialLib's com.rey.material.app.DialogFragment: shows the dialog a Dialog.Builder describes.
package com.rey.material.app;

import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends androidx.fragment.app.DialogFragment {
    private Dialog.Builder builder;

    /** A fragment that shows the builder's dialog. */
    public static DialogFragment newInstance(Dialog.Builder builder) {
        DialogFragment fragment = new DialogFragment();
        fragment.builder = builder;
        return fragment;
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
