// Stand-in for a span-builder utility (ui.text.spans): makes the styles SpanTextBuilder applies.
package ui.text.spans;

import android.graphics.Typeface;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;

public class SpanFactory {

    public static TextSpan bold() {
        return new TextSpan(new StyleSpan(Typeface.BOLD));
    }

    public static TextSpan color(int color) {
        return new TextSpan(new ForegroundColorSpan(color));
    }

    public static TextSpan strikethrough() {
        return new TextSpan(new StrikethroughSpan());
    }

    /** A tap on the text calls listener (the TextView needs a LinkMovementMethod). */
    public static TextSpan clickable(final View.OnClickListener listener) {
        return new TextSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        });
    }
}
