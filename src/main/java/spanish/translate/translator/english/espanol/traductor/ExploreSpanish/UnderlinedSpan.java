package spanish.translate.translator.english.espanol.traductor.ExploreSpanish;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a word in textColor above a line of highlightColor. A highlight colour of 0 draws the
 * word alone.
 */
public class UnderlinedSpan extends ReplacementSpan {
    private final int highlightColor;
    private final int textColor;
    private final float textSizePx;

    public UnderlinedSpan(int highlightColor, int textColor, float textSizePx) {
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        this.textSizePx = textSizePx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSizePx);
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // No padding here, unlike RoundedHighlightSpan, so an underlined word takes its plain
        // width.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(textSizePx);
        float width = paint.measureText(text, start, end);
        if (highlightColor != 0) {
            //a line a tenth of the text size thick, just under the lowest letters
            float thickness = textSizePx / 10f;
            // The line's bottom edge is at the descent line: at 30px text it is 3px thick, so with
            // a descent of 7 it spans y+4 to y+7.
            float lineTop = y + paint.getFontMetrics().descent - thickness;
            paint.setColor(highlightColor);
            // Drawn before the text, so the letters stay on top of the line.
            canvas.drawRect(x, lineTop, x + width, lineTop + thickness, paint);
        }
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
