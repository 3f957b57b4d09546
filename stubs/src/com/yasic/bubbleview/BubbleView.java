// Stand-in for the BubbleView library: drawables that float up over the view as bubbles, one per startAnimation(w, h).
package com.yasic.bubbleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleView extends View {
    private static final long RISE_MILLIS = 2500;

    private final List<Drawable> drawables = new ArrayList<>();
    private final List<Bubble> bubbles = new ArrayList<>();
    private final Random random = new Random();

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the drawables that bubbles are made of. */
    public void setDrawableList(List<Drawable> list) {
        drawables.clear();
        drawables.addAll(list);
    }

    /** Sends one bubble, a random drawable, from the bottom to the top of a width x height area. */
    public void startAnimation(int width, int height) {
        if (drawables.isEmpty() || width <= 0 || height <= 0)
            return;
        final Bubble bubble = new Bubble();
        Drawable picked = drawables.get(random.nextInt(drawables.size()));
        // A copy of its own, so bubbles of the same drawable keep their own bounds and alpha.
        Drawable.ConstantState state = picked.getConstantState();
        bubble.drawable = state != null ? state.newDrawable().mutate() : picked;
        int size = Math.max(1, Math.min(width, height) / 6);
        bubble.size = size;
        bubble.x = random.nextInt(Math.max(1, width - size));
        bubble.startY = height - size;
        bubble.endY = -size;
        bubble.y = bubble.startY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RISE_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                bubble.y = (int) (bubble.startY + (bubble.endY - bubble.startY) * f);
                bubble.alpha = (int) (255 * (1 - f));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bubbles.remove(bubble);
                invalidate();
            }
        });
        bubbles.add(bubble);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Bubble bubble : bubbles) {
            bubble.drawable.setBounds(bubble.x, bubble.y, bubble.x + bubble.size, bubble.y + bubble.size);
            bubble.drawable.setAlpha(bubble.alpha);
            bubble.drawable.draw(canvas);
        }
    }

    private static class Bubble {
        Drawable drawable;
        int size, x, y, startY, endY;
        int alpha = 255;
    }
}
