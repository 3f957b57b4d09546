package gardazo.mikemaina.com.gardazo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The category list's text view; inflated from categoryitemholder.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
