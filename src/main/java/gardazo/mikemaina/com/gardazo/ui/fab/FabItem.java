/*
 * Immutable value for one entry of the floating menu: all four fields are set once in the
 * constructor and are only read back through the getters, so an entry cannot change after it is
 * built.
 */
package gardazo.mikemaina.com.gardazo.ui.fab;

import android.graphics.drawable.Drawable;

/**
 * One entry of the floating action menu: label, colour, view id and icon.
 */
public class FabItem {

    private final String label;
    private final int color;
    private final int id;
    private final Drawable drawable;

    public FabItem(String label, int color, int id, Drawable drawable) {
        this.label = label;
        this.color = color;
        this.id = id;
        this.drawable = drawable;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
