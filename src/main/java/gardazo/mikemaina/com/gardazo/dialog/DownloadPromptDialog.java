/*
 * Shows a full-screen prompt, built on the shared dialog_layout, that asks the user to download
 * another app. onCreateView styles the window and fills in the texts, onActivityCreated sets the
 * window animation, and onStart stretches the window to match its parent. Download Now opens the
 * URI in the marketid2 string resource. Later stores a hide_dialog flag in the app preferences and
 * notifies an optional DialogCloseListener. Both buttons then dismiss the fragment.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import com.sdsmdg.tastytoast.TastyToast;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.callbacks.DialogCloseListener;

public class DownloadPromptDialog extends DialogFragment implements View.OnClickListener {

    Button shareNowButton;
    Button shareLaterButton;
    RecyclerView recyclerView;
    /**
     * Opened in onCreateView and used in onClick, so clicks rely on the view having been created
     * first.
     */
    SharedPreferences preferences;
    /**
     * Stays null unless setCloseListener receives a non-null listener; onClick checks it before
     * calling.
     */
    DialogCloseListener closeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, which is why it happens
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialogBackground)));
        ((ViewGroup) getDialog().getWindow().getDecorView()).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        ((ViewGroup) getDialog().getWindow().getDecorView()).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));


        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        preferences=getContext().getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);


        shareNowButton = (Button) view.findViewById(R.id.share_now);
        view.findViewById(R.id.to_hide).setVisibility(View.VISIBLE);
        shareLaterButton = (Button) view.findViewById(R.id.share_later);
        shareNowButton.setOnClickListener(this);
        shareLaterButton.setOnClickListener(this);

        ((TextView)view.findViewById(R.id.shimmer_tv)).setText("Have you downloaded Love Book?");
        ((TextView)view.findViewById(R.id.shimmer_tv2)).setText("Hey you\uD83D\uDC49\uD83D\uDE18,\n" +
                "Start a new romance\uD83D\uDC91 or rekindle your relationship\uD83D\uDC9E with romantic love vibes\uD83D\uDE0D and sweet text messages\uD83D\uDC8C to send to that special someone\uD83D\uDC91." +
                " Download love book\uD83D\uDCE9 and say bye bye\uD83D\uDC4B\uD83C\uDFFB to the old\u2620, traditional\uD83D\uDC79 and boring\uD83D\uDE24 love vibes.");
        shareNowButton.setText("Download Now");
        shareLaterButton.setText("Later");
        RelativeLayout mainLayout=(RelativeLayout) view.findViewById(R.id.main);
        TextView shimmerText=(TextView) view.findViewById(R.id.t);
        RelativeLayout gridContainer=(RelativeLayout) view.findViewById(R.id.relative);
        recyclerView=(RecyclerView) view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));


        return view;
    }
    public void setCloseListener(DialogCloseListener listener){
        // A null argument is ignored, so this setter never clears an earlier listener.
        if(listener!=null){
            closeListener=listener;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window animations come from the DialogAnimation style and are set once the dialog window
        // exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set width and height of the dialog
        Dialog d = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog; the full-screen resize
        // is skipped in that case.
        if (d != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.share_now) {
            // marketid2 must hold a URI that some installed app can open with ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.marketid2)));
            try {
                startActivity(intent);
            } catch (Exception e) {
                TastyToast.makeText(getContext(), "ANDROID MARKET APP NOT FOUND", Toast.LENGTH_SHORT, 4);
            }
        }else if(v.getId()==R.id.share_later){
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // listener that reads hide_dialog right after already sees true.
            preferences.edit().putBoolean("hide_dialog",true).apply();
            if(closeListener!=null){closeListener.close();}
        }else{
            // Clicks from other views return without reaching dismiss(); both buttons reach it.
            return;
        }
       dismiss();
    }
}
