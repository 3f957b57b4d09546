// Stand-in for the fast scroller's view-provider base: supplies the handle and the bubble that FastScroller shows.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;
import android.view.ViewGroup;

public abstract class ScrollerViewProvider {
    /** The handle dragged along the scroller; not yet added to the container. */
    public abstract View provideHandleView(ViewGroup container);

    /** The bubble shown beside the handle while dragging; if it is a TextView it shows the item number. */
    public abstract View provideBubbleView(ViewGroup container);
}
