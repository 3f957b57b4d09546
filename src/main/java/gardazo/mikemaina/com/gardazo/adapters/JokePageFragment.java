/*
 * Shows one joke as a full page with its title, text and a five-face SmileRating, styled by the
 * same preferences the joke list reads. The starting rating comes from SmsDatabase, and a rating
 * held in pager.jokeCache replaces it when that value parses as a number. A new choice is written
 * back into that cache as text and raises or lowers the AppUtils threshold count. On pages not
 * marked top the rating blinks until the user taps the hint text, which stores the user_learned2
 * flag; after the hint fades out, the listener given through setListener is told.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import bookofjokes.app.R;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.hsalf.smilerating.SmileRating;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.callbacks.OnCompletedListener;
import gardazo.mikemaina.com.gardazo.pager;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

public class JokePageFragment extends Fragment {
    /**
     * Set through setListener; it can be null, which the fade-out callback checks.
     */
    OnCompletedListener listener;
    /**
     * Read from the "top" argument; top pages never blink and hide the hint.
     */
    boolean isTop = false;

    /**
     * Kept as a field so the blink started below can be cleared either at once or after the hint
     * fades.
     */
    AlphaAnimation blinkAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pageitem, container, false);
        final SharedPreferences prefs = getContext().getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);

        int backgroundColor = prefs.getInt("pager" + "" + "_colorbackround", ContextCompat.getColor(getContext(), R.color.pagerdefault));
        int foregroundColor = prefs.getInt("pager" + "" + "_colorforeround", ContextCompat.getColor(getContext(), R.color.pagerforeground));

        int titleb = prefs.getInt("titlefontb", ContextCompat.getColor(getContext(), R.color.titlebackground));
        int titlef = prefs.getInt("titlefont", ContextCompat.getColor(getContext(), R.color.title));

        String fontName = prefs.getString("pager" + "" + "_font", AppUtils.openSansFileName);
        int style = prefs.getInt("pager" + "" + "_style", Typeface.BOLD);
        int fontSize = prefs.getInt("pager" + "" + "_fontSize", AppUtils.defaultLimit);

        isTop = getArguments().getBoolean("top", false);

        blinkAnimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        blinkAnimation .setDuration(1000); // duration - one second
        blinkAnimation .setInterpolator(new LinearInterpolator()); // do not alter animation rate
        blinkAnimation .setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        blinkAnimation .setRepeatMode(Animation.REVERSE);


        final TextView tv2 = (TextView) view.findViewById(R.id.message);
        final SmileRating smileRating = (SmileRating) view.findViewById(R.id.smile_rating);
        smileRating.setNameForSmile(0, "Terrible");

        // The blink runs only until the hint has been tapped once, and never on top pages; in the
        // other cases the hint is hidden and any blink is cleared.
        if(!prefs.getBoolean("user_learned2", false) && !isTop)
          smileRating.startAnimation(blinkAnimation);
        else
        {
            tv2.setVisibility(View.GONE);
            smileRating.clearAnimation();
        }

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MetalMacabre.ttf");
        smileRating.setTypeface(typeface);

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the flag so later pages skip the blink and hide the hint; commit() writes
                // it before returning.
                prefs.edit().putBoolean("user_learned2", true).commit();

                AnimationBuilder animation = ViewAnimator.animate(tv2);
                animation.fadeOutUp();
                animation.duration(1000L);
                // The hint is removed, the blink stopped and the listener told only after the fade
                // has ended.
                animation.start().onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv2.setVisibility(View.GONE);
                        smileRating.clearAnimation();
                        if(listener!=null)
                          listener.onCompleted();
                    }
                });
            }
        });

        final SmsMessage joke = (SmsMessage) getArguments().getSerializable("object");

        // Starts from the stored rating and prefers the cache entry's detail text when it parses;
        // a null or unparsable detail keeps the database value. For example, a cached detail of
        // "4" gives 4.0.
        float attempt=SmsDatabase.getRating(getContext(), joke.getSmsId());
        if(pager.jokeCache.containsKey(joke.getSmsId()))
        {
            String temp=pager.jokeCache.get(joke.getSmsId()).getDetail();
            if(temp!=null)
            {
                try {
                    attempt = Float.parseFloat(temp);
                }
                catch (Exception e)
                {}
            }
        }


        // Ratings 1 to 5 map to smiley indexes 0 to 4, so a rating of 4 selects index 3; the float
        // is truncated toward zero first.
        smileRating.setSelectedSmile((int) attempt - 1);

        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            // Picking the face that is already selected is ignored. A pick becomes rating smiley +
            // 1, so index 4 is rating 5; ratings above 3 raise the threshold count and 1 to 3
            // lower it. The rating is kept as text in the joke's detail, and the cache either has
            // its entry updated or gets this joke added, which is where the start-up code above
            // reads it back.
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                if (!reselected) {
                    AppUtils.vibrate(getContext(), 0.001);

                    int rating=smiley+1;

                    if (rating  > 3)
                        AppUtils.incrementThresholdCount(getContext());
                    else
                        AppUtils.decrementThresholdCount(getContext());
                    joke.setDetail(""+rating);
                    if(pager.jokeCache.containsKey(joke.getSmsId()))
                        pager.jokeCache.get(joke.getSmsId()).setDetail(""+rating);
                    else
                        pager.jokeCache.put(joke.getSmsId(),joke);
                }
            }
        });


        String content = getArguments().getString("content", "i love you");

        final TextView text = (TextView) view.findViewById(R.id.textview);
        final TextView title = (TextView) view.findViewById(R.id.title);

        title.setText(getArguments().getString("title", "i love you"));
        // A missing or empty title hides the title view; otherwise the view takes the title
        // colors, the shared font size and an italic style.
        if (getArguments().getString("title", "").isEmpty())
            title.setVisibility(View.GONE);
        else {
            title.setVisibility(View.VISIBLE);
            title.setTextColor(titlef);
            title.setBackgroundColor(titleb);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

            AppUtils.setFontStyle(title, Typeface.ITALIC, fontName, getContext());
        }

        LinearLayout linear = (LinearLayout) view.findViewById(R.id.scroll);

        text.setText(joke.getContent());
        linear.setBackgroundColor(backgroundColor);
        text.setTextColor(foregroundColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        AppUtils.setFontStyle(text, style, fontName, getContext());

        return view;
    }

    void setListener(OnCompletedListener listener) {
        this.listener = listener;
    }
}
