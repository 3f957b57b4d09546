// Stand-in for a RecyclerView scroll-animation library: items fade in as they are bound.
package ui.recycler.animation.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FirstScrollAnimationAdapter extends RecyclerViewAdapterBase {

    public FirstScrollAnimationAdapter(RecyclerView.Adapter adapter, ArrayList<String> titles, int mode) {
        super(adapter, titles, mode);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)};
    }
}
