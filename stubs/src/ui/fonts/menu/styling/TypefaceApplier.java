// Stand-in for a typeface-applying utility: sets a typeface on views, menu item titles and toolbars.
package ui.fonts.menu.styling;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class TypefaceApplier {

    /** Sets typeface on a TextView, or on every TextView inside a ViewGroup. */
    public void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                applyTypeface(group.getChildAt(i), typeface);
        }
    }

    /** Restyles the title of every item, sub-menus included. */
    public void applyToMenu(Menu menu, Typeface typeface) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null) {
                SpannableString title = new SpannableString(item.getTitle());
                title.setSpan(new TypefaceSpan(typeface), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                item.setTitle(title);
            }
            if (item.hasSubMenu())
                applyToMenu(item.getSubMenu(), typeface);
        }
    }

    /** Sets typeface on the toolbar's title and other texts. */
    public void applyToToolbar(Toolbar toolbar, Typeface typeface) {
        applyTypeface(toolbar, typeface);
    }
}
