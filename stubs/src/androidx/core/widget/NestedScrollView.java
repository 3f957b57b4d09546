// Stand-in for androidx.core.widget.NestedScrollView: the framework ScrollView.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** fullScroll: View.FOCUS_DOWN scrolls to the bottom, View.FOCUS_UP to the top. */
    public boolean d(int direction) {
        return fullScroll(direction);
    }
}
