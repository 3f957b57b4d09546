// Stand-in for a RecyclerView scroll-animation library: items rise from below as they are bound.
package ui.recycler.animation.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ThirdScrollAnimationAdapter extends RecyclerViewAdapterBase {

    public ThirdScrollAnimationAdapter(RecyclerView.Adapter adapter, ArrayList<String> titles, int mode) {
        super(adapter, titles, mode);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                view.getResources().getDisplayMetrics().heightPixels / 4f, 0f)};
    }
}
