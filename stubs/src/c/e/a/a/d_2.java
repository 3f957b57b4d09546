// Stand-in for ViewAnimator (c.e.a.a.d_2): runs the animations an a_2 builder describes on views.
package c.e.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class d_2 {
    private c_2 stopListener;

    /** Starts describing an animation of the given views. */
    public static a_2 b(View... views) {
        return new a_2(views);
    }

    /** Sets the listener told when the animation has ended. */
    public d_2 a(c_2 listener) {
        stopListener = listener;
        return this;
    }

    void start(List<Animator> animators, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null)
                    stopListener.n();
            }
        });
        set.start();
    }
}
