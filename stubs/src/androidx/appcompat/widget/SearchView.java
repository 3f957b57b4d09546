// Stand-in for androidx.appcompat.widget.SearchView: a search icon that expands into a query field reporting to a listener.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout implements CollapsibleActionView {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final ImageView searchButton;
    private final EditText queryView;
    private final ImageView closeButton;
    private OnQueryTextListener listener;
    private boolean iconified = true;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchButton = new ImageView(context);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIconified(false);
            }
        });
        queryView = new EditText(context);
        queryView.setSingleLine(true);
        queryView.setHint("Search");
        queryView.setTextColor(Color.WHITE);
        queryView.setHintTextColor(0xB3FFFFFF);
        queryView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener's return value is ignored here, unlike the library, which runs its
                // own suggestion handling when it returns false.
                if (listener != null) listener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits whatever the field holds, blank included, whereas the library's
                // SearchView skips a query whose trimmed length is zero.
                submit();
                return true;
            }
        });
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIconified(true);
            }
        });
        addView(searchButton);
        addView(queryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(closeButton);
        updateViews();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public boolean isIconified() {
        return iconified;
    }

    /** Iconifying clears the query; expanding shows the query field. */
    public void setIconified(boolean iconify) {
        if (iconify && queryView.length() > 0) {
            queryView.setText("");
        }
        iconified = iconify;
        updateViews();
        if (!iconify) queryView.requestFocus();
    }

    @Override
    public void onActionViewExpanded() {
        setIconified(false);
    }

    @Override
    public void onActionViewCollapsed() {
        setIconified(true);
        queryView.clearFocus();
    }

    private void submit() {
        // The return value is ignored; in the library a false return from onQueryTextSubmit makes
        // the view hide the soft keyboard itself.
        if (listener != null) listener.onQueryTextSubmit(queryView.getText().toString());
    }

    private void updateViews() {
        searchButton.setVisibility(iconified ? VISIBLE : GONE);
        queryView.setVisibility(iconified ? GONE : VISIBLE);
        closeButton.setVisibility(iconified ? GONE : VISIBLE);
    }
}
