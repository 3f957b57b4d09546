// Stand-in for androidx.cardview.widget.CardView: a FrameLayout on a rounded, coloured background.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Card attributes and elevation are ignored here; the library reads cardCornerRadius and
        // draws a shadow.
        card.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        card.setColor(Color.WHITE);
        if (getBackground() == null) setBackground(card);
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
        setBackground(card);
    }
}
