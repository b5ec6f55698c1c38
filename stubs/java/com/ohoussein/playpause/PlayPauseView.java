// Small replacement for PlayPauseView (not served here): draws a play triangle or pause bars; toggle() flips.
package com.ohoussein.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library, toggle() switches the icon at once with no morphing animation, and the
 * colours are fixed in onDraw.
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean play = true;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void toggle() {
        play = !play;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(0x80000000);
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
        path.reset();
        if (play) {
            path.moveTo(w * 0.38f, h * 0.28f);
            path.lineTo(w * 0.72f, h * 0.5f);
            path.lineTo(w * 0.38f, h * 0.72f);
            path.close();
        } else {
            path.addRect(w * 0.32f, h * 0.28f, w * 0.45f, h * 0.72f, Path.Direction.CW);
            path.addRect(w * 0.55f, h * 0.28f, w * 0.68f, h * 0.72f, Path.Direction.CW);
        }
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
    }
}
