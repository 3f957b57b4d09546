/*
 * Fills the sort popup and acts on it as soon as a choice is made. onBuildDone draws two heart
 * icons from the MaterialDesignIconic font, reads the saved "sorttype" from the app's preferences
 * and checks the matching radio button. It then gives every button a listener that saves its code,
 * asks the adapter to re-sort and dismisses. Because a choice takes effect on the tap itself, the
 * Apply action does nothing extra for sorting.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import bookofjokes.app.R;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.adapters.CategoryAdapter;

class SortOptionsDialog extends SimpleDialog.Builder {
    final Context context;
    final CategoryAdapter adapter;

    SortOptionsDialog(SortDialog sortDialog, int r, Context context, final CategoryAdapter adapter) {
        super(r);
        this.context = context;
        this.adapter = adapter;


    }

    @Override
    protected void onBuildDone(Dialog dialog) {

        dialog.layoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView t = (TextView) dialog.findViewById(R.id.star);

        final TextView t2 = (TextView) dialog.findViewById(R.id.star2);
        // Both text views use the icon typeface, so the favourite glyph character shows as a heart
        // rather than a letter.
        t.setTypeface(new MaterialDesignIconic().getTypeface(t.getContext()));
        t2.setTypeface(new MaterialDesignIconic().getTypeface(t.getContext()));
        t.setText(MaterialDesignIconic.Icon.gmi_favorite.getCharacter() + "");
        t2.setText(MaterialDesignIconic.Icon.gmi_favorite.getCharacter() + "");

        // Variable names don't follow the view ids. The stored code always equals the number in
        // the id: button2 holds R.id.button5 and saves 5, button3 holds R.id.button2 and saves 2,
        // and so on.
        final RadioButton button1 = (RadioButton) dialog.findViewById(R.id.button1);
        final RadioButton button2 = (RadioButton) dialog.findViewById(R.id.button5);
        final RadioButton button3 = (RadioButton) dialog.findViewById(R.id.button2);
        final RadioButton button4 = (RadioButton) dialog.findViewById(R.id.button3);
        final RadioButton button5 = (RadioButton) dialog.findViewById(R.id.button4);
        final RadioButton button6 = (RadioButton) dialog.findViewById(R.id.button6);

        SharedPreferences pref = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        // Defaults to 6 when nothing is saved. A stored value outside 1 to 6 leaves every button
        // unchecked.
        final int s = pref.getInt("sorttype", 6);

        // Pre-checking happens before any listener is attached, so opening the dialog neither
        // re-sorts nor dismisses it.
        if (s == 1) {
            button1.setChecked(true);
        } else if (s == 2) {
            button3.setChecked(true);
        } else if (s == 3) {
            button4.setChecked(true);
        } else if (s == 4) {
            button5.setChecked(true);
        } else if (s == 5) {
            button2.setChecked(true);
        } else if (s == 6) {
            button6.setChecked(true);
        }


        // Acts only when a button becomes checked. The code is committed before sortJokes runs,
        // and the dialog closes straight after. Tapping the button that is already checked fires
        // nothing.
        button1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sorttype", 1);
                    editor.commit();
                    adapter.sortJokes();
                    getDialog().dismiss();
                }
            }
        });
        // This button carries R.id.button5 and saves sort code 5.
        button2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sorttype", 5);
                    editor.commit();
                    adapter.sortJokes();
                    getDialog().dismiss();
                }
            }
        });
        // This button carries R.id.button2 and saves sort code 2.
        button3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sorttype", 2);
                    editor.commit();
                    adapter.sortJokes();
                    getDialog().dismiss();
                }
            }
        });
        // This button carries R.id.button3 and saves sort code 3.
        button4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sorttype", 3);
                    editor.commit();
                    adapter.sortJokes();
                    getDialog().dismiss();
                }
            }
        });
        // This button carries R.id.button4 and saves sort code 4.
        button5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sorttype", 4);
                    editor.commit();
                    adapter.sortJokes();
                    getDialog().dismiss();
                }
            }
        });
        // Code 6 is also the default used when no preference has been saved.
        button6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("sorttype", 6);
                    editor.commit();
                    adapter.sortJokes();
                    getDialog().dismiss();
                }
            }
        });

    }
}
