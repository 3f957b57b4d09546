// Stand-in for the MatchTextView library: a TextView (the library's stroke-drawing effect is left out).
package com.roger.match.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MatchTextView extends TextView {

    public MatchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
