/*
 * Holds one popup menu entry, with its id, title, icon, subtitle, description and selected flag.
 * QuickAction reads these fields when it builds item views and handles clicks.
 */
package gardazo.mikemaina.com.gardazo.ui.quickaction;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class ActionItem {
    /**
     * -1 marks an item built without an id.
     */
    private int actionId = -1;
    private String description;
    private Drawable icon;
    /**
     * Defaults to false. QuickAction closes the popup after a click only while this is false.
     */
    private boolean selected;
    private String subtitle;
    private String title;

    /**
     * Orders items by title, ignoring case, so "apple" comes before "Banana". A null title throws
     * NullPointerException.
     */
    public static Comparator<ActionItem> titleComparator = new Comparator<ActionItem>() {
        @Override
        public int compare(ActionItem itm1, ActionItem itm2) {
            return itm1.getTitle().toUpperCase().compareTo(itm2.getTitle().toUpperCase());
        }
    };

    public ActionItem() {
        // Leaves every field null and sets the id to -1.
        this(-1, null, null, null, null);
    }

    public ActionItem(int actionId, String title, Drawable icon, String subtitle, String description) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.icon = icon;
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
