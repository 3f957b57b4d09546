/*
 * A TextView that loads the OpenSans font from the app's assets and applies it in every
 * constructor.
 */
package gardazo.mikemaina.com.gardazo.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/*Using normal textview with custom font in custom class*/
public class MyTextView_Roboto_Regular extends AppCompatTextView {
    public MyTextView_Roboto_Regular(Context context) {
        super(context);
        applyFont();
    }

    public MyTextView_Roboto_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyTextView_Roboto_Regular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Loads the asset again for each new view. createFromAsset throws if fonts/OpenSans.ttf is not
     * in the assets.
     */
    private void applyFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans.ttf");
        setTypeface(typeface);
    }

}
