// Stand-in for a span-builder utility (ui.text.spans): a SpannableStringBuilder that appends styled text.
package ui.text.spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder() {
        super();
    }

    public SpanTextBuilder(String text) {
        super(text);
    }

    /** Appends text with every given style over it. */
    public SpanTextBuilder appendStyled(String text, TextSpan... spans) {
        int start = length();
        append(text);
        for (TextSpan span : spans)
            setSpan(span.span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
