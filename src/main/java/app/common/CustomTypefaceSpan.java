/*
 * Changes the paint for the text under this span to the given typeface and, when asked, a fixed
 * text size. The size is given in sp and turned into pixels once, in the constructor. The same
 * change runs for both drawing and measuring.
 */
package app.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * A span that draws its text with the given typeface and, when a size above 0 is given, with that
 * text size in sp.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final float textSizePx;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSizePx = 0.0F;
    }

    public CustomTypefaceSpan(Typeface typeface, Context context, float textSize) {
        this.typeface = typeface;
        // The size is converted with the device's display metrics, so a textSize of 16 on a screen
        // with a scaled density of 2 is stored as 32 px; a size of 0 or below is stored as 0,
        // which means the size is left alone.
        this.textSizePx = textSize > 0.0F
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics())
                : 0.0F;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing and measuring must get the same change, or the text would be laid out at one
        // width and drawn at another.
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    /**
     * A null typeface or a zero size leaves that part of the paint as it was, so the one-argument
     * constructor only changes the typeface.
     */
    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (textSizePx > 0.0F) {
            paint.setTextSize(textSizePx);
        }
    }
}
