/*
 * Builds the two views the fast-scroll library draws over a list: provideHandleView returns a
 * narrow bar with rounded corners and provideBubbleView returns a circular TextView. Both are
 * filled with R.color.toolbarcolor. Every size is written in dp and multiplied by the screen
 * density to get pixels.
 */
package gardazo.mikemaina.com.gardazo.fastscroll.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

import bookofjokes.app.R;

/**
 * The fast scroller's look: a slim handle in the toolbar colour and a round bubble with the
 * position beside it.
 */
public class BubbleViewProvider extends ScrollerViewProvider {

    @Override
    public View provideHandleView(ViewGroup container) {
        Context context = container.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        View handle = new View(context);
        GradientDrawable shape = new GradientDrawable();
        // The 4 dp corner radius on a 6 dp wide bar rounds both ends of the handle almost fully.
        shape.setCornerRadius(4 * density);
        shape.setColor(context.getColor(R.color.toolbarcolor));
        handle.setBackground(shape);
        // Pixel size is dp times density, truncated to int; at density 2.0 the handle is 12 by 80
        // px.
        handle.setLayoutParams(new ViewGroup.LayoutParams((int) (6 * density), (int) (40 * density)));
        return handle;
    }

    @Override
    public View provideBubbleView(ViewGroup container) {
        Context context = container.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView bubble = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(context.getColor(R.color.toolbarcolor));
        bubble.setBackground(shape);
        bubble.setTextColor(Color.WHITE);
        bubble.setGravity(Gravity.CENTER);
        // A 48 dp square whose oval background makes it a circle; at density 1.5 it is 72 by 72
        // px.
        bubble.setLayoutParams(new ViewGroup.LayoutParams((int) (48 * density), (int) (48 * density)));
        return bubble;
    }
}
