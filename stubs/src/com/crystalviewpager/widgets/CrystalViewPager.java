// Stand-in for CrystalViewPager: shows the adapter's fragment for the current page and moves between pages.
package com.crystalviewpager.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.m;

import java.util.ArrayList;
import java.util.List;

import b.s.a.b_2;

public class CrystalViewPager extends FrameLayout {
    private static final int[] TRANSITIONS = {android.R.anim.fade_in, android.R.anim.slide_in_left};

    private final List<b_2.j> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }
    };
    private m adapter;
    private int currentItem;
    private int transition;

    public CrystalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == View.NO_ID) setId(View.generateViewId());
    }

    public m getAdapter() {
        return adapter;
    }

    /** A new adapter starts at its first page; null leaves the pager empty. */
    public void setAdapter(m newAdapter) {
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
        a(item, true);
    }

    /** setCurrentItem(item, smoothScroll): the page is clamped to the adapter's range. */
    public void a(int item, boolean smoothScroll) {
        if (adapter == null || adapter.a() == 0) return;
        item = Math.max(0, Math.min(item, adapter.a() - 1));
        if (item == currentItem) return;
        currentItem = item;
        showCurrent();
        if (transition > 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), TRANSITIONS[transition % TRANSITIONS.length]));
        }
        for (b_2.j listener : new ArrayList<>(listeners)) {
            listener.b(item);
        }
    }

    /** 0 shows pages without animation; other values pick a page-in animation. */
    public void setTransition(int transition) {
        this.transition = transition;
    }

    /** addOnPageChangeListener. */
    public void a(b_2.j listener) {
        listeners.add(listener);
    }

    private void showCurrent() {
        if (adapter == null) return;
        if (adapter.a() == 0) {
            adapter.clearPage();
            return;
        }
        currentItem = Math.min(currentItem, adapter.a() - 1);
        adapter.showPage(this, currentItem);
    }
}
