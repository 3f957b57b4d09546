// Stand-in for the SmileRating library: a row of five smileys (0 terrible .. 4 great), one of which can be chosen.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    /**
     * The faces are plain text symbols, where the library draws animated smiley faces.
     */
    private static final String[] FACES = {">:(", ":(", ":|", ":)", ":D"};

    /** Hears a smiley being chosen; reselected is true when it was already the chosen one. */
    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private final String[] names = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private final TextView[] smileys = new TextView[5];
    private int selected = -1;
    private OnSmileySelectionListener listener;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < smileys.length; i++) {
            final int smiley = i;
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(8, 8, 8, 8);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedSmile(smiley);
                }
            });
            smileys[i] = view;
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public void setNameForSmile(int smiley, String name) {
        names[smiley] = name;
        refresh();
    }

    public void setTypeface(Typeface typeface) {
        for (TextView view : smileys)
            view.setTypeface(typeface);
    }

    /** Chooses a smiley (an index outside 0..4 clears the choice) and tells the listener. */
    public void setSelectedSmile(int smiley) {
        if (smiley < 0 || smiley >= smileys.length) {
            selected = -1;
            refresh();
            return;
        }
        boolean reselected = smiley == selected;
        selected = smiley;
        refresh();
        if (listener != null)
            listener.onSmileySelected(smiley, reselected);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        for (int i = 0; i < smileys.length; i++) {
            smileys[i].setText(FACES[i] + "\n" + names[i]);
            smileys[i].setTextColor(i == selected ? Color.rgb(255, 160, 0) : Color.GRAY);
            smileys[i].setSelected(i == selected);
        }
    }
}
