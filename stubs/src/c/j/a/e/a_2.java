// Stand-in for rey MaterialLib's Dialog (c.j.a.e.a_2) and its Builder (a_2.d_2): title, content view, two action buttons.
package c.j.a.e;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 extends Dialog {

    /** The content a dialog brings itself (e.g. a time picker), used when the builder names no layout. */
    View ownContent;

    public a_2(Context context, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Sets the dialog's width and height (ViewGroup.LayoutParams values). */
    public void a(int width, int height) {
        getWindow().setLayout(width, height);
    }

    /**
     * Describes a dialog: title, content layout and the texts of the positive and negative
     * actions. b_2 builds the dialog from it and reports the actions back to it.
     */
    public static class d_2 implements DialogInterface.OnDismissListener {
        final int style;
        private String title, positive, negative;
        private int contentLayout;
        private a_2 built;

        public d_2(int style) {
            this.style = style;
        }

        public d_2 c(String title) {
            this.title = title;
            return this;
        }

        public d_2 b(String positive) {
            this.positive = positive;
            return this;
        }

        public d_2 a(String negative) {
            this.negative = negative;
            return this;
        }

        public d_2 a(int layoutRes) {
            contentLayout = layoutRes;
            return this;
        }

        /** The dialog last built from this builder. */
        public Dialog a() {
            return built;
        }

        /** Called once the dialog and its content exist, before it shows. */
        protected void a(a_2 dialog) {
        }

        /** The positive action was clicked: closes the dialog. */
        public void c(b_2 fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        a_2 createDialog(Context context) {
            return new a_2(context, style);
        }

        a_2 build(Context context, final b_2 fragment) {
            built = createDialog(context);
            Context themed = built.getContext();
            int pad = dp(themed, 16);
            LinearLayout root = new LinearLayout(themed);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            if (title != null) {
                TextView titleView = new TextView(themed);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(0, 0, 0, pad / 2);
                root.addView(titleView);
            }
            View content = contentLayout != 0
                    ? LayoutInflater.from(themed).inflate(contentLayout, root, false) : built.ownContent;
            if (content != null) {
                root.addView(content);
                // weight 1: a content taller than the window gives up height, so title and actions stay on screen
                ((LinearLayout.LayoutParams) content.getLayoutParams()).weight = 1;
            }

            LinearLayout actions = new LinearLayout(themed);
            actions.setGravity(Gravity.END);
            if (negative != null)
                actions.addView(actionButton(themed, negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismiss();
                    }
                }));
            if (positive != null)
                actions.addView(actionButton(themed, positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        c(fragment);
                    }
                }));
            // wrap_content, so the buttons' width counts in the dialog's width
            LinearLayout.LayoutParams row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            row.gravity = Gravity.END;
            root.addView(actions, row);
            // wrap_content: the dialog is as tall as what it holds, at most the window
            built.setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            a(built);
            return built;
        }

        private static Button actionButton(Context context, String text, View.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(listener);
            return button;
        }

        private static int dp(Context context, int dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }
}
