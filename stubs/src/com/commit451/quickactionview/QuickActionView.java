// Stand-in for QuickActionView: a long press on a registered view opens a menu of actions.
package com.commit451.quickactionview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class QuickActionView {

    /** Told which action was chosen; getLongPressedView() then gives the long-pressed view. */
    public interface OnActionSelectedListener {
        void onActionSelected(Action action, QuickActionView view);
    }

    /** The app's id names of the actions; the first two are the "off" / "on" pair of a toggle. */
    private static final String[] ACTION_NAMES = {"favorite", "unfavorite", "share", "copy"};
    private static final String[] ACTION_TITLES = {"Favorite", "Unfavorite", "Share", "Copy"};

    private final Context context;
    private final List<Action> actions = new ArrayList<>();
    private OnActionSelectedListener listener;
    private int backgroundColor;
    private View longPressedView;

    private QuickActionView(Context context) {
        this.context = context;
    }

    public static QuickActionView make(Context context) {
        return new QuickActionView(context);
    }

    /** Adds the actions, each under the app's id resource of its name. */
    public QuickActionView addActions() {
        for (int i = 0; i < ACTION_NAMES.length; i++)
            actions.add(new Action(context.getResources().getIdentifier(ACTION_NAMES[i], "id", context.getPackageName()), ACTION_TITLES[i]));
        return this;
    }

    public QuickActionView setOnActionSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Background colour of the menu. */
    public QuickActionView setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** The view whose long press opened the menu, or null. */
    public View getLongPressedView() {
        return longPressedView;
    }

    /**
     * A long press on the view opens the menu. state picks the toggle action offered: 0 the
     * first ("favorite"), otherwise the second ("unfavorite").
     */
    public void register(View view, final int state) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(v, state);
                return true;
            }
        });
    }

    private void show(View view, int state) {
        longPressedView = view;
        final List<Action> shown = new ArrayList<>(actions);
        if (shown.size() > 1)
            shown.remove(state == 0 ? 1 : 0);
        CharSequence[] titles = new CharSequence[shown.size()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = shown.get(i).toString();
        AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null)
                            listener.onActionSelected(shown.get(which), QuickActionView.this);
                    }
                })
                .create();
        if (backgroundColor != 0)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        dialog.show();
    }
}
