// Stand-in for rey MaterialLib's com.rey.material.app.Dialog and its Builder: title, content view, two action buttons.
package com.rey.material.app;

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

public class Dialog extends android.app.Dialog {

    /** The content a dialog brings itself (e.g. a time picker), used when the builder names no layout. */
    View ownContent;

    public Dialog(Context context, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Sets the dialog's width and height (ViewGroup.LayoutParams values). */
    public void layoutParams(int width, int height) {
        getWindow().setLayout(width, height);
    }

    /**
     * Describes a dialog: title, content layout and the texts of the positive and negative
     * actions. DialogFragment builds the dialog from it and reports the actions back to it.
     */
    public static class Builder implements DialogInterface.OnDismissListener {
        final int style;
        private String title, positive, negative;
        private int contentLayout;
        private Dialog built;

        public Builder(int style) {
            this.style = style;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder positiveAction(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder negativeAction(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder contentView(int layoutRes) {
            contentLayout = layoutRes;
            return this;
        }

        /** The dialog last built from this builder. */
        public Dialog getDialog() {
            return built;
        }

        /** Called once the dialog and its content exist, before it shows. */
        protected void onBuildDone(Dialog dialog) {
        }

        /** The positive action was clicked: closes the dialog. */
        public void onPositiveActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        Dialog createDialog(Context context) {
            return new Dialog(context, style);
        }

        Dialog build(Context context, final DialogFragment fragment) {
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
                        onPositiveActionClicked(fragment);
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
            onBuildDone(built);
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
