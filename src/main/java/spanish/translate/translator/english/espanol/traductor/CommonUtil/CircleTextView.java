package spanish.translate.translator.english.espanol.traductor.CommonUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import spanish.translate.translator.english.espanol.traductor.R;

/**
 * TextView that draws a filled circle behind its text; the suggestion rows show the word's first
 * letter in it.
 */
public class CircleTextView extends AppCompatTextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.FILL);
        // The colour is read once, at construction; a later change needs a new view.
        circlePaint.setColor(getResources().getColor(R.color.colorPrimary));
        // Centres the letter so it sits in the middle of the circle.
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fills the smaller side of the view, centred, and the text is drawn over it.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        // This must come after drawCircle, or the circle would be painted over the letter.
        super.onDraw(canvas);
    }
}
