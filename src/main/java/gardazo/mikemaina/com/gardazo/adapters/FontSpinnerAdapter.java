/*
 * Fills a Spinner with font names and draws each entry in its own typeface, loaded from the app's
 * assets under fonts/. The closed spinner uses the custom_spinner layout: a text field with a
 * caret-down icon. Drop-down rows use the layout passed to the constructor. Both views read the
 * same items list. getDropDownView asks the held spinner for its current selection on every bind,
 * so the chosen font stays highlighted.
 */
package gardazo.mikemaina.com.gardazo.adapters;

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

public class FontSpinnerAdapter extends ArrayAdapter{

    /**
     * Each entry is both the display text and an asset file name under fonts/, so it must match a
     * file there.
     */
    ArrayList<String> items;
    Context context;
    int layoutResource;
    Spinner spinner;

    public FontSpinnerAdapter(Context context, int resource, ArrayList<String> objects, Spinner spinner) {
        super(context, resource, objects);
        this.items=objects;
        this.context=context;
        this.layoutResource=resource;
        this.spinner=spinner;
        spinner.setBackground(null);
        AppUtils.setBorder(spinner, context, R.color.spinner_color);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // New rows are inflated from the constructor's resource with no parent; a recycled
            // convertView skips this step.
            v = vi.inflate(layoutResource, null);
        }

        TextView textView = (TextView) v.findViewById(R.id.text);

        if (textView != null) {
            // A new Typeface is created from assets on every bind, recycled rows included.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/"+items.get(position)));
            textView.setText(items.get(position));

            // Highlight the currently selected font
            int selectedPos = spinner.getSelectedItemPosition();
            // Both branches set colors because recycled rows keep the colors of their previous
            // position; for example, with position 2 selected, only row 2 gets white text on
            // toolbarcolor.
            if (selectedPos == position) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.toolbarcolor));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }

        }

        return v;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The closed view always uses custom_spinner rather than the constructor's resource,
            // and it needs the ids bank_loan_description and textinput.
            v = vi.inflate(R.layout.custom_spinner, null);
        }

        final EditText editText = (EditText) v.findViewById(R.id.bank_loan_description);
        TextInputLayout inputLayout=(TextInputLayout) v.findViewById(R.id.textinput);
        if (editText != null) {
            // Hints are blanked on both the field and its layout, so only the font name shows.
            editText.setHint("");
            inputLayout.setHint("");

            IconicsDrawable iconDrawable = new IconicsDrawable(getContext(), MaterialDesignIconic.Icon.gmi_caret_down);
            iconDrawable.sizeDp(15);
            iconDrawable.color(ContextCompat.getColor(getContext(), R.color.spinner_color));
            editText.setCompoundDrawables(null, null, iconDrawable, null);

            editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/"+items.get(position)));
            editText.setText(items.get(position));
            // Tapping the field opens the spinner's drop-down
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any error set on the field before the list opens.
                    editText.setError(null);
                    spinner.performClick();
                }
            });
        }

        return v;
    }
}
