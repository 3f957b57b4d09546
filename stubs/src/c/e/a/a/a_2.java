// Stand-in for ViewAnimator's AnimationBuilder (c.e.a.a.a_2): preset animations, duration, start.
package c.e.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000;

    a_2(View... views) {
        this.views = views;
    }

    /** Fade out and slide up by half the height. */
    public a_2 a() {
        property(View.ALPHA, 1f, 0f);
        for (View view : views)
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view.getHeight() / 2f));
        return this;
    }

    /** Fade out. */
    public a_2 f() {
        return property(View.ALPHA, 1f, 0f);
    }

    /** Fade in. */
    public a_2 g() {
        return property(View.ALPHA, 0f, 1f);
    }

    /** Zoom out: shrink to nothing while fading. */
    public a_2 i() {
        property(View.SCALE_X, 1f, 0f);
        property(View.SCALE_Y, 1f, 0f);
        return property(View.ALPHA, 1f, 0f);
    }

    /** Duration in milliseconds (3000 when unset). */
    public a_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    /** Starts the animation; the returned animator takes the stop listener. */
    public d_2 h() {
        d_2 animator = new d_2();
        animator.start(animators, duration);
        return animator;
    }

    private a_2 property(android.util.Property<View, Float> property, float from, float to) {
        for (View view : views)
            animators.add(ObjectAnimator.ofFloat(view, property, from, to));
        return this;
    }
}
