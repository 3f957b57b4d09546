/*
 * An adapter that shows a spinner's selected item as text in an EditText inside a TextInputLayout,
 * so the spinner gets a floating hint, and that restyles the dropdown rows. The constructor takes
 * the list that both view methods read by position. getDropDownView builds each row from the given
 * layout and highlights the selected row. getView builds the closed view from the custom_spinner
 * layout. A tap on that text opens the spinner. The textField field links getView to the click
 * listener: each bind overwrites it, and the listener reads it when the tap happens.
 */
package gardazo.mikemaina.com.gardazo.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bookofjokes.app.R;

import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;

/**
 * Spinner adapter whose selected item is shown in an EditText inside a TextInputLayout,
 * so that the spinner gets a hint; tapping the text opens the spinner.
 */
public class HintSpinnerAdapter extends ArrayAdapter {
    /**
     * This is the same list handed to super, so the adapter's count and these lookups by position
     * stay in step.
     */
    ArrayList<String> items;
    String hint;
    Spinner spinner;
    int layoutResId;
    /**
     * Holds the EditText from the most recent getView call. The click listener reads it when the
     * tap happens, not when it was bound.
     */
    EditText textField;

    public HintSpinnerAdapter(Context context, int layoutResId, ArrayList objects, Spinner mspinner, String hint) {
        super(context, layoutResId, objects);
        this.items = objects;
        this.hint = hint;
        this.spinner = mspinner;
        this.layoutResId = layoutResId;
        // Clears the spinner's default background, then applies a border in spinner_color through
        // AppUtils.
        spinner.setBackground(null);
        AppUtils.setBorder(spinner, context, R.color.spinner_color);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // Reuses convertView when one is given. Otherwise it inflates layoutResId with no parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(this.layoutResId, null);
        } else
            view = convertView;
        String value = items.get(position);
        if (value != null) {
            TextView textv = (TextView) view.findViewById(R.id.text);
            if (textv != null) {
                textv.setTypeface(AppUtils.getOpenSans(getContext()), Typeface.BOLD);
                // The selected item (other than the first) is highlighted
                if(spinner.getSelectedItemPosition()!=0&&spinner.getSelectedItemPosition()==position) {
                    textv.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                    textv.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.toolbarcolor));
                }else {
                    textv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    textv.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));

                }
                textv.setText(value);
            }

        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        EditText selectedText = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This always inflates custom_spinner and ignores layoutResId. That layout must hold
            // the ids bank_loan_description and textinput.
            view = inflater.inflate(R.layout.custom_spinner, null);
        } else
            view = convertView;
        String value = null;
        // An empty list or an out-of-range position leaves value null. The view is then returned
        // without its text, hint or listener being set.
        if (items.size() > 0) {
            try {
                value = items.get(position);
            } catch (Exception e) {
                value = null;
            }

        }
        if (value != null) {
            final TextInputLayout textInputLayout;
            selectedText = (EditText) view.findViewById(R.id.bank_loan_description);
            textInputLayout = (TextInputLayout) view.findViewById(R.id.textinput);

            this.textField = selectedText;
            if (selectedText != null) {
                // The hint goes on both the EditText and its TextInputLayout.
                selectedText.setHint(hint);
                textInputLayout.setHint(hint);
                // Adds a 15dp caret-down icon in spinner_color as the right-hand drawable of the
                // text field.
                IconicsDrawable icon = new IconicsDrawable(getContext(), MaterialDesignIconic.Icon.gmi_caret_down);
                icon.sizeDp(15);
                icon.color(ContextCompat.getColor(getContext(), R.color.spinner_color));
                selectedText.setCompoundDrawables(null, null, icon, null);
                selectedText.setText(value);
                selectedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears any validation error on the stored field before opening the
                        // spinner's dropdown.
                        textField.setError(null);
                        spinner.performClick();
                    }
                });
            }
        }
        return view;
    }
}
