// Stand-in for a RecyclerView scroll-animation library: an adapter wrapping another, animating item views as they are bound.
package ui.recycler.animation.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class RecyclerViewAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final long DURATION = 300;

    /** The titles of the rows shown, as last published by the list's owner. */
    public static ArrayList<String> shownTitles;

    private final RecyclerView.Adapter adapter;
    private boolean firstOnly = true;
    private int lastPosition = -1;

    /**
     * Wraps adapter; titles, when given, are published in shownTitles. The int argument is accepted as
     * the callers pass it and changes nothing here.
     */
    public RecyclerViewAdapterBase(RecyclerView.Adapter adapter, ArrayList<String> titles, int mode) {
        this.adapter = adapter;
        if (titles != null)
            shownTitles = titles;
    }

    /** True animates each position only the first time it is bound; false on every bind. */
    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    /** The animators that bring view in. */
    protected abstract Animator[] getAnimators(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        if (!firstOnly || position > lastPosition) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(getAnimators(holder.itemView));
            set.setDuration(DURATION);
            set.start();
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    /** Changes the wrapped adapter announces reach whoever observes this one. */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
