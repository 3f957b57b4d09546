/*
 * Shows a full-screen dialog that counts how many times a category has been shared, toward a
 * target of five. onCreateView reads the category from the fragment arguments, derives a
 * preference key prefix from it, reads the stored count and picks one of two texts. onClick then
 * either swaps the message panel for a two-column share grid backed by ShareGridAdapter, or closes
 * the dialog. The unlocked flag set in onCreateView decides whether onClick resets the stored
 * count first.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.Calendar;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.adapters.ShareGridAdapter;
import gardazo.mikemaina.com.gardazo.notification.TimeAgoFormatter;

public class ShareUnlockDialog extends DialogFragment implements View.OnClickListener {

    String categoryName;
    Button shareNowButton;
    Button shareLaterButton;
    /**
     * Set only in onCreateView, when the stored count reaches five; onClick reads it.
     */
    boolean unlocked=false;
    /**
     * Prefix for the preference keys <key>_target and <key>_date; it is also handed to
     * ShareGridAdapter.
     */
    String categoryKey;
    RelativeLayout mainLayout;
    RelativeLayout gridContainer;
    TextView shimmerText;
    RecyclerView recyclerView;
    ShareGridAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle; a missing category entry gives an
        // empty name and an empty key prefix.
        categoryName = getArguments().getString("category", "");
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialogBackground)));
        ((ViewGroup) getDialog().getWindow().getDecorView()).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        ((ViewGroup) getDialog().getWindow().getDecorView()).getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));


        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        // Example: the category "Dad Jokes" gives the key "dadjokes", so the count is stored under
        // "dadjokes_target".
        categoryKey = categoryName.replaceAll(" ", "").toLowerCase();


        shareNowButton = (Button) view.findViewById(R.id.share_now);
        shareLaterButton = (Button) view.findViewById(R.id.share_later);
        shareNowButton.setOnClickListener(this);
        shareLaterButton.setOnClickListener(this);

        SharedPreferences preferences=getContext().getSharedPreferences(AppUtils.prefsFileName,Context.MODE_PRIVATE);
        // A missing count reads as 0, so a category never shared shows 5 remaining.
        int shareTarget = preferences.getInt(categoryKey+"_target", 0);

        TextView shimmerTV = (TextView) view.findViewById(R.id.shimmer_tv);
        String score;
        // Every count of five or more takes the unlocked branch.
        if(shareTarget>=5){
            unlocked=true;

        }
        // Example: a count of 3 gives 2 remaining and the text "3 out of 5". This value is shown
        // only in the locked branch, so it can go below zero without being displayed.
        int remaining = 5-shareTarget;

        if (unlocked){
            shareNowButton.setText("RETRY SHARING");
            shareLaterButton.setText("CANCEL");
            Calendar thenDate = Calendar.getInstance();
            // If no _date is stored, the default is the current time, so the formatter is given
            // now.
            thenDate.setTimeInMillis(getContext().getSharedPreferences(AppUtils.prefsFileName,Context.MODE_PRIVATE).getLong(categoryKey+"_date", thenDate.getTimeInMillis()));
            TimeAgoFormatter formatter = new TimeAgoFormatter(thenDate);
            String timeAgo = formatter.getText();
            // The whole header, category name included, is upper-cased.
            shimmerTV.setText(("Your Share Verification Process for " + categoryName + " Started " + timeAgo).toUpperCase());
            score = "WE ARE IN THE PROCESS OF VERIFYING WHETHER YOU SHARED THIS APP TO 5 PEOPLE ON WHATSAPP,\n " +
                    "DEPENDING ON THE KIND OF PEOPLE YOU SHARED TO, THIS VERIFICATION PROCESS CAN TAKE SECONDS, MINUTES, HOURS OR EVEN DAYS\n " +
                    "HOWEVER IF YOU BELIEVE YOU SHARED TO THE WRONG PEOPLE OR IF ITS TAKING TOO LONG FOR VERIFICATION PROCESS TO FINISH, YOU" +
                    " CAN REPEAT THE SHARING STEPS BY CLICKING RETRY BUTTON AND SEE WHETHER THE VERIFICATION PROCESS WILL BE FASTER";
        }else{
            shimmerTV.setText(categoryName.toUpperCase() + "\n\n" + remaining + " times remaining.");
            score = "This (" + categoryName + ") is the most hilarious category you are about to read, but its is locked." +
                    " However its very easy to unlock. Just share this app 5 times to your friends to unlock. So far you have shared " +
                    shareTarget+" out of 5 times";
        }

        ((TextView) view.findViewById(R.id.shimmer_tv2)).setText(score);

        mainLayout=(RelativeLayout) view.findViewById(R.id.main);
        shimmerText=(TextView) view.findViewById(R.id.t);
        gridContainer=(RelativeLayout) view.findViewById(R.id.relative);
        recyclerView=(RecyclerView) view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));


        return view;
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
            if(unlocked){
                SharedPreferences preferences=getContext().getSharedPreferences(AppUtils.prefsFileName,Context.MODE_PRIVATE);
                // commit() writes synchronously, so the count is already 0 before the new
                // ShareGridAdapter is built; reopening the dialog then shows the locked text with
                // 5 remaining.
                preferences.edit().putInt(categoryKey+"_target", 0).commit();
            }
            // Shows the grid views and hides the main message panel, switching the dialog to the
            // share choices.
            recyclerView.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.VISIBLE);
            shimmerText.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            // A fresh adapter is built on every tap and receives the grid container, the dialog
            // and categoryKey.
            gridAdapter=new ShareGridAdapter(getContext(),gridContainer, getDialog(), categoryKey);
            recyclerView.setAdapter(gridAdapter);
        }else if(v.getId()==R.id.share_later){
            // Closes the dialog window directly and leaves the stored count unchanged.
            getDialog().dismiss();
        }
    }
}
