// Stand-in for loading-button-android: a button that can show a spinning progress ring, then a
// done image on a filled circle, and revert to its normal look.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import br.com.simplepass.loadingbutton.presentation.State;

public class CircularProgressButton extends AppCompatButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private State state = State.IDLE;
    private int doneFillColor;
    private Bitmap doneBitmap;
    private float sweepStart;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public State getState() {
        return state;
    }

    /**
     * Shows the progress ring in place of the text; the button takes no clicks meanwhile.
     */
    public void startAnimation() {
        // State changes here only switch what the next draw paints, with no shape-morph animation,
        // unlike the library, whose button animates into a circle while loading and back again on
        // revert.
        state = State.PROGRESS;
        setClickable(false);
        invalidate();
    }

    /**
     * Shows bitmap on a circle filled with fillColor.
     */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        state = State.DONE;
        doneFillColor = fillColor;
        doneBitmap = bitmap;
        invalidate();
    }

    public void revertAnimation() {
        state = State.IDLE;
        doneBitmap = null;
        setClickable(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == State.IDLE) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.max(1f, Math.min(cx, cy) * 0.8f);
        if (state == State.PROGRESS) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 5f);
            paint.setColor(getCurrentTextColor());
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), sweepStart, 270f, false, paint);
            sweepStart = (sweepStart + 12f) % 360f;
            postInvalidateOnAnimation();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(doneFillColor);
            canvas.drawCircle(cx, cy, radius, paint);
            if (doneBitmap != null) {
                float half = radius * 0.6f;
                canvas.drawBitmap(doneBitmap, null, new RectF(cx - half, cy - half, cx + half, cy + half), null);
            }
        }
    }
}
