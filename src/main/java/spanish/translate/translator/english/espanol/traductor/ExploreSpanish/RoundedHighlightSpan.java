/*
 * Replaces a word with a padded rounded box and draws the word on it. getSize and draw both set
 * the paint to textSizePx first, so the width reserved for the span equals the width the box
 * covers.
 */
package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a word in textColor over a rounded box of highlightColor. A highlight colour of 0 draws
 * the word alone.
 */
public class RoundedHighlightSpan extends ReplacementSpan {
    private final int highlightColor;
    private final int textColor;
    private final float textSizePx;

    public RoundedHighlightSpan(int highlightColor, int textColor, float textSizePx) {
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        this.textSizePx = textSizePx;
    }

    //padding on each side of the word, a fifth of the text size
    private float padding() {
        return textSizePx / 5f;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSizePx);
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // Example: a word measuring 40 px at a text size of 20 gets 4 px of padding on each side,
        // so 48 px are reserved.
        return Math.round(paint.measureText(text, start, end) + 2 * padding());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(textSizePx);
        float width = paint.measureText(text, start, end) + 2 * padding();
        if (highlightColor != 0) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The box runs from the ascent to the descent around baseline y, so its height follows
            // the span's own text size.
            RectF rect = new RectF(x, y + metrics.ascent, x + width, y + metrics.descent);
            paint.setColor(highlightColor);
            canvas.drawRoundRect(rect, textSizePx / 3f, textSizePx / 3f, paint);
        }
        paint.setColor(textColor);
        // Shifted right by the padding so the word sits centred in the box.
        canvas.drawText(text, start, end, x + padding(), y, paint);
    }
}
