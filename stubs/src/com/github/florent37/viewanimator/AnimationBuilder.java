// Stand-in for ViewAnimator's AnimationBuilder: preset animations, duration, start.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000;

    AnimationBuilder(View... views) {
        this.views = views;
    }

    /** Fade out and slide up by half the height. */
    public AnimationBuilder fadeOutUp() {
        property(View.ALPHA, 1f, 0f);
        for (View view : views)
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view.getHeight() / 2f));
        return this;
    }

    public AnimationBuilder fadeOut() {
        return property(View.ALPHA, 1f, 0f);
    }

    public AnimationBuilder fadeIn() {
        return property(View.ALPHA, 0f, 1f);
    }

    /** Shrink to nothing while fading. */
    public AnimationBuilder zoomOut() {
        property(View.SCALE_X, 1f, 0f);
        property(View.SCALE_Y, 1f, 0f);
        return property(View.ALPHA, 1f, 0f);
    }

    /** Duration in milliseconds (3000 when unset). */
    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** The returned animator takes the stop listener. */
    public ViewAnimator start() {
        ViewAnimator animator = new ViewAnimator();
        animator.start(animators, duration);
        return animator;
    }

    private AnimationBuilder property(android.util.Property<View, Float> property, float from, float to) {
        for (View view : views)
            animators.add(ObjectAnimator.ofFloat(view, property, from, to));
        return this;
    }
}
