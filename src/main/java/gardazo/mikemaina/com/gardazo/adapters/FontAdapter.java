/*
 * Shows each font file found under assets/fonts as a row drawn in that font, using one shared
 * SmsFileInfo for colour, size and style. The constructor reads the file list once and marks the
 * row whose name matches the settings. applyStyle swaps the settings and redraws every row. A tap
 * and selectOpenSansFont both go through select, which reports the file name to the listener,
 * moves the check mark and rebinds all rows.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.callbacks.OnValueSubmittedListener;
import gardazo.mikemaina.com.gardazo.sms.SmsFileInfo;

/**
 * The fonts in assets/fonts, each row in its own face with the edited settings: start is the
 * background, end the text colour, size the sp size and progress the Typeface style. Tapping a row
 * checks it and hands its file name to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    SmsFileInfo settings;
    OnValueSubmittedListener listener;
    ArrayList<String> fonts = new ArrayList<>();
    /**
     * Index in fonts of the checked row; it is -1 when the settings' name is not among the files,
     * and then no row is checked.
     */
    int selected;

    public FontAdapter(Context context, SmsFileInfo settings, OnValueSubmittedListener listener) {
        this.context = context;
        this.settings = settings;
        this.listener = listener;
        // If listing the assets fails, fonts stays empty, getItemCount returns 0 and selected
        // becomes -1.
        try {
            fonts.addAll(Arrays.asList(context.getAssets().list("fonts")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        selected = fonts.indexOf(settings.getName());
    }

    public void applyStyle(SmsFileInfo settings) {
        this.settings = settings;
        notifyDataSetChanged();
    }

    /**
     * Chooses OpenSans as a tap would and returns its row, for scrolling to it.
     */
    public int selectOpenSansFont() {
        // The OpenSans file has to be among the listed fonts, because otherwise indexOf gives -1
        // and fonts.get(-1) inside select throws.
        select(fonts.indexOf(AppUtils.openSansFileName));
        return selected;
    }

    /**
     * The listener hears the file name before the mark moves, and notifyDataSetChanged then
     * rebinds every row so the old check mark clears.
     */
    void select(int position) {
        listener.onValueSubmitted(fonts.get(position));
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        CheckedTextView row = holder.nameView;
        row.setText(fonts.get(position));
        // A Typeface is built from the asset on every bind, and the style argument is the
        // settings' progress; for example, 1 gives bold and 3 gives bold italic.
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts.get(position)), settings.getProgress());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSize());
        row.setTextColor(settings.getEnd());
        row.setBackgroundColor(settings.getStart());
        row.setChecked(position == selected);
        // position is captured at bind time, and it stays current because every selection rebinds
        // all rows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(position);
            }
        });
    }

    static class FontViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView nameView;

        FontViewHolder(View v) {
            super(v);
            nameView = (CheckedTextView) v;
        }
    }
}
