// Stand-in for androidx.appcompat.widget.Toolbar: a bar with a navigation button, title, subtitle, the menu's action
// views and an overflow button.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Toolbar extends LinearLayout {
    private final TextView navigationButton;
    private final TextView titleView;
    private final TextView subtitleView;
    private final LinearLayout actionViews;
    private final TextView overflowButton;

    /**
     * Toolbar attributes such as app:title in the AttributeSet are ignored here, unlike the
     * library's Toolbar, which reads them when inflated.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        navigationButton = button(context, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = text(context, 20);
        subtitleView = text(context, 14);
        texts.addView(titleView);
        texts.addView(subtitleView);
        actionViews = new LinearLayout(context);
        overflowButton = button(context, pad);
        overflowButton.setText("\u22EE");
        addView(navigationButton);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(actionViews);
        addView(overflowButton);
    }

    public void setTitle(CharSequence title) {
        show(titleView, title);
    }

    public void setSubtitle(CharSequence subtitle) {
        show(subtitleView, subtitle);
    }

    /** A null label hides the navigation button. */
    public void setNavigationButton(CharSequence label, View.OnClickListener listener) {
        navigationButton.setText(label);
        navigationButton.setOnClickListener(listener);
        navigationButton.setVisibility(label == null ? GONE : VISIBLE);
    }

    public void setNavigationDescription(CharSequence description) {
        navigationButton.setContentDescription(description);
    }

    public void setActionViews(List<View> views) {
        actionViews.removeAllViews();
        for (View view : views) {
            actionViews.addView(view);
        }
    }

    /** A null listener hides the overflow button. */
    public void setOverflowButton(View.OnClickListener listener) {
        overflowButton.setOnClickListener(listener);
        overflowButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    private void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        // Title and subtitle colour is fixed white here; the library takes it from the theme or
        // from titleTextColor and subtitleTextColor.
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setSingleLine(true);
        view.setIncludeFontPadding(false); // title and subtitle fit the bar in a tall font (OpenSans)
        view.setVisibility(GONE);
        return view;
    }

    private TextView button(Context context, int pad) {
        TextView view = text(context, 22);
        view.setPadding(pad, pad, pad, pad);
        view.setClickable(true);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
