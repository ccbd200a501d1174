/*
 * Draws an arc around the view's centre as a stroked path that grows in steps. setStartAngle
 * resets the path to a point on the circle at the start angle, and later setAngle calls extend it
 * from the current angle to the new one. The radius and stroke width must therefore be set before
 * setStartAngle, since both feed the point positions. Alpha is held by the paint rather than by
 * the view.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RingEffectView extends View {
    public float angle;
    public float startAngle;
    public int radius;
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Reports the paint's alpha mapped to 0..1, pairing with setAlpha below, rather than the
     * View's own alpha.
     */
    @Override
    public float getAlpha() {
        return paint.getAlpha() / 255.0f;
    }

    public float getAngle() {
        return angle;
    }

    public int getRadius() {
        return radius;
    }

    public float getStartAngle() {
        return startAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!path.isEmpty()) {
            canvas.save();
            // Path points are relative to the circle's centre, so the canvas is moved to the
            // middle of the view before drawing.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Maps 0..1 to 0..255, so 0.5 gives 127. Super is not called, so only the stroke fades.
        paint.setAlpha((int) (alpha * 0xff));
        invalidate();
    }

    public void setAngle(float angle) {
        // Example: with the angle going from 0 to 12, times is 2 and last is 2, adding points at
        // 5, 10 and 12 degrees past startAngle. A smaller new angle makes diff negative, skips the
        // loop and adds one straight segment back; earlier segments stay in the path.
        float diff = angle - this.angle;
        int times = (int) (diff / 5);
        float last = diff % 5;
        // Pulling the radius in by half the stroke width keeps the stroke inside the radius.
        // Because y grows downward, rising angles run clockwise.
        float inset = paint.getStrokeWidth() * 0.5f;
        float r = radius - inset;
        double da;
        // extend the arc in 5 degree steps, then the remainder
        for (int i = 1; i <= times; i++) {
            da = startAngle + this.angle + i * 5;
            path.lineTo((float) Math.cos(Math.toRadians(da)) * r, (float) Math.sin(Math.toRadians(da)) * r);
        }
        da = startAngle + this.angle + times * 5 + last;
        path.lineTo((float) Math.cos(Math.toRadians(da)) * r, (float) Math.sin(Math.toRadians(da)) * r);
        this.angle = angle;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStartAngle(float startAngle) {
        this.angle = 0;
        this.startAngle = startAngle;
        float inset = paint.getStrokeWidth() * 0.5f;
        float r = radius - inset;
        path.reset();
        double da = startAngle;
        path.moveTo((float) Math.cos(Math.toRadians(da)) * r,
                (float) Math.sin(Math.toRadians(da)) * r);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }
}
