// Stand-in for a RecyclerView scroll-animation library: items grow from half size as they are bound.
package ui.recycler.animation.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SecondScrollAnimationAdapter extends RecyclerViewAdapterBase {

    public SecondScrollAnimationAdapter(RecyclerView.Adapter adapter, ArrayList<String> titles, int mode) {
        super(adapter, titles, mode);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, View.SCALE_X, .5f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, .5f, 1f)};
    }
}
