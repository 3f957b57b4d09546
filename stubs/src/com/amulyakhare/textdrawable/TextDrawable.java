// Stand-in for TextDrawable: text on a rounded rectangle.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
    private static final float TEXT_SIZE = 32f;
    private static final int PADDING = 12;

    private final String text;
    private final float radius;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TextDrawable(String text, int color, int radius) {
        this.text = text;
        this.radius = radius;
        shapePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        // The text size is fixed at 32 px, whereas the library by default sizes the font to half
        // the smaller side of the bounds.
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Starts building a text drawable. */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /** A rounded rectangle of the given colour and corner radius (px) showing text. */
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawRoundRect(new RectF(b), radius, radius, shapePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Measured text width plus padding, whereas the library reports -1 unless a width was set
        // on its builder.
        return (int) Math.ceil(textPaint.measureText(text)) + 2 * PADDING;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) TEXT_SIZE + 2 * PADDING;
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
