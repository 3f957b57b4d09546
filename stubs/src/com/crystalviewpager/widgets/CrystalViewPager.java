// Stand-in for CrystalViewPager: shows the adapter's fragment for the current page and moves between pages.
package com.crystalviewpager.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CrystalViewPager extends FrameLayout {
    private static final int[] TRANSITIONS = {android.R.anim.fade_in, android.R.anim.slide_in_left};

    private final List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }
    };
    private FragmentStatePagerAdapter adapter;
    private int currentItem;
    private int transition;

    public CrystalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == View.NO_ID) setId(View.generateViewId());
    }

    public FragmentStatePagerAdapter getAdapter() {
        return adapter;
    }

    /** A new adapter starts at its first page; null leaves the pager empty. */
    public void setAdapter(FragmentStatePagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.clearPage();
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            showCurrent();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** The page is clamped to the adapter's range. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) return;
        currentItem = item;
        showCurrent();
        // smoothScroll is ignored, so the page is swapped in place and animated only by the chosen
        // transition. Listeners hear only onPageSelected, never scroll events.
        if (transition > 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), TRANSITIONS[transition % TRANSITIONS.length]));
        }
        for (ViewPager.OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    /** 0 shows pages without animation; other values pick a page-in animation. */
    public void setTransition(int transition) {
        this.transition = transition;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        if (adapter == null) return;
        if (adapter.getCount() == 0) {
            adapter.clearPage();
            return;
        }
        currentItem = Math.min(currentItem, adapter.getCount() - 1);
        adapter.showPage(this, currentItem);
    }
}
