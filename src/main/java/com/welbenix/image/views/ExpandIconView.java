package com.welbenix.image.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron that turns with a sliding panel: fraction 0 (panel expanded) points it down, 1
 * (collapsed) points it up, values between bend it flat.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float fraction = 1f;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setFraction(float fraction, boolean animate) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), pad = paint.getStrokeWidth() * 2;
        // The tip moves from below the arms (down) to above them (up) as the fraction grows.
        float tipY = h / 2 + (h / 4) * (1 - 2 * fraction);
        float armY = h / 2 - (h / 4) * (1 - 2 * fraction);
        path.reset();
        path.moveTo(pad, armY);
        path.lineTo(w / 2, tipY);
        path.lineTo(w - pad, armY);
        canvas.drawPath(path, paint);
    }
}
