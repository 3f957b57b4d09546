// Stand-in for the recyclerview fast scroller: a handle that follows the list's scroll and scrolls the list when dragged.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

public class FastScroller extends FrameLayout {
    private RecyclerView recyclerView;
    private View handle;
    private View bubble;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewProvider(ScrollerViewProvider provider) {
        removeAllViews();
        handle = provider.provideHandleView(this);
        bubble = provider.provideBubbleView(this);
        addView(bubble, new LayoutParams(bubble.getLayoutParams().width, bubble.getLayoutParams().height, Gravity.TOP | Gravity.END));
        addView(handle, new LayoutParams(handle.getLayoutParams().width, handle.getLayoutParams().height, Gravity.TOP | Gravity.END));
        bubble.setVisibility(INVISIBLE);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                int range = scrollRange();
                if (handle != null && range > 0) moveHandle((float) list.getScrollY() / range);
            }
        });
    }

    /** Dragging scrolls the list to the same fraction of its length. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || handle == null) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            bubble.setVisibility(INVISIBLE);
            return true;
        }
        int span = Math.max(1, getHeight() - handle.getHeight());
        float fraction = Math.max(0f, Math.min(1f, (event.getY() - handle.getHeight() / 2f) / span));
        recyclerView.scrollTo(0, Math.round(fraction * scrollRange()));
        moveHandle(fraction);
        // The bubble shows the 1-based item number when it is a TextView, whereas the library
        // takes the bubble text from an adapter that implements SectionTitleProvider.
        if (bubble instanceof TextView && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            ((TextView) bubble).setText(String.valueOf(Math.min(count, 1 + Math.round(fraction * (count - 1)))));
        }
        bubble.setVisibility(VISIBLE);
        return true;
    }

    private void moveHandle(float fraction) {
        float y = fraction * Math.max(0, getHeight() - handle.getHeight());
        handle.setTranslationY(y);
        bubble.setTranslationY(y);
        bubble.setTranslationX(-handle.getWidth());
    }

    private int scrollRange() {
        View content = recyclerView.getChildAt(0);
        return content == null ? 0 : Math.max(0, content.getHeight() - recyclerView.getHeight());
    }
}
