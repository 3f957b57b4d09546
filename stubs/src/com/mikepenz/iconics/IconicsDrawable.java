// Stand-in for mikepenz Iconics' IconicsDrawable: draws an icon's character in a colour, size and padding.
package com.mikepenz.iconics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

public class IconicsDrawable extends Drawable {
    private final float density;
    private final String glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sizePx;
    private int paddingPx;

    public IconicsDrawable(Context context, MaterialDesignIconic.Icon icon) {
        density = context.getResources().getDisplayMetrics().density;
        glyph = String.valueOf(icon.getCharacter());
        // The stub typeface is the default one, so each icon is drawn as its plain symbol
        // character rather than the Material Design Iconic glyph.
        paint.setTypeface(new MaterialDesignIconic().getTypeface(context));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF000000);
        sizePx = Math.round(24 * density);
        setBounds(0, 0, sizePx, sizePx);
    }

    public IconicsDrawable color(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    /** Sets the size in dp; the bounds follow, so the drawable can be placed as it is. */
    public IconicsDrawable sizeDp(int sizeDp) {
        sizePx = Math.round(sizeDp * density);
        setBounds(0, 0, sizePx, sizePx);
        invalidateSelf();
        return this;
    }

    public IconicsDrawable paddingDp(int paddingDp) {
        paddingPx = Math.round(paddingDp * density);
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float inner = Math.min(b.width(), b.height()) - 2 * paddingPx;
        if (inner <= 0)
            return;
        paint.setTextSize(inner);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(glyph, b.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
