/*
 * Full-screen dialog fragment showing a two-column grid of share targets supplied by
 * ShareAppAdapter. onCreateView strips the title, makes the window transparent, fades in the
 * content and gives the adapter the container, dialog and a text view. onActivityCreated sets the
 * window animation, and onStart stretches the window to match its parent. Closing deletes the
 * cached APK before dismissing.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.adapters.ShareAppAdapter;

public class ShareApkDialogFragment extends DialogFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    RelativeLayout container;
    ShareAppAdapter adapter;
    Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Feature requests have to be made before the window's content is installed, which is why
        // they come before the inflated view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        ((ViewGroup) getDialog().getWindow().getDecorView())
                .getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        ((ViewGroup) getDialog().getWindow().getDecorView())
                .getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        View view = inflater.inflate(R.layout.share_apk_dialog_layout, container, false);
        this.container = (RelativeLayout) view.findViewById(R.id.relative);
        closeButton = (Button) view.findViewById(R.id.btn_close_confirm);
        closeButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter receives the container, the Dialog from getDialog() and the text view R.id.t.
        adapter = new ShareAppAdapter(getContext(), this.container, getDialog(), (TextView) view.findViewById(R.id.t));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView, after the dialog's window is attached to the
        // activity.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Resized in onStart because the dialog window exists by then. The null check covers a
        // fragment used without a dialog.
        if (dialog != null) {

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        AppUtils.deleteCachedApk(getContext());
        getDialog().dismiss();

    }
}
