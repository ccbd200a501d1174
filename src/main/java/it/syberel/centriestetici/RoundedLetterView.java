/*
 * Draws a filled circle with one line of text centred in it. The circle's diameter is the shorter
 * measured side, defaulting to 96 px when the parent sets no limit. Text, colours and size come
 * from XML attributes, with a random palette colour as the fallback background. The setters store
 * a field, refresh the paints and trigger a redraw.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import it.syberel.lartedelbarbiere.R;

import java.util.Random;

public class RoundedLetterView extends View {

    /**
     * Palette from which a background colour is picked at random when no colour attribute is
     * given.
     */
    public static String[] colors = {
            "#607d8b",
            "#757575",
            "#795548",
            "#ff3d00",
            "#ffb300",
            "#f57f17",
            "#9e9d24",
            "#558b2f",
            "#388e3c",
            "#00bfa5",
            "#0097a7",
            "#01579b",
            "#1e88e5",
            "#3f51b5",
            "#7e57c2",
            "#9c27b0",
            "#f50057",
            "#b71c1c",
    };

    public TextPaint textPaint;
    public Paint backgroundPaint;
    public int size;
    public String titleText;
    public int titleColor = Color.WHITE;
    /**
     * Overwritten in the constructor by the attribute value or by a fresh random pick.
     */
    public int backgroundColor = Color.parseColor(colors[new Random().nextInt(colors.length)]);
    public float titleSize = 25;
    public Typeface textTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    public RectF bounds;


    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = "A";

        // Attributes override the text, colours and size; the TypedArray must be recycled once
        // read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedLetterView, 0, 0);
        if (a.hasValue(R.styleable.RoundedLetterView_rlv_titleText)) {
            titleText = a.getString(R.styleable.RoundedLetterView_rlv_titleText);
        }
        titleColor = a.getColor(R.styleable.RoundedLetterView_rlv_titleColor, Color.WHITE);
        backgroundColor = a.getColor(R.styleable.RoundedLetterView_rlv_backgroundColorValue, Color.parseColor(colors[new Random().nextInt(colors.length)]));
        // getDimension converts the attribute to pixels, while the 25 default is used as pixels as
        // it stands.
        titleSize = a.getDimension(R.styleable.RoundedLetterView_rlv_titleSize, 25f);
        a.recycle();

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(textTypeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setColor(titleColor);
        textPaint.setTextSize(titleSize);

        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        bounds = new RectF();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * Copies the typeface, size and colour fields into the text paint; the setters for those
     * fields rely on it.
     */
    public final void updatePaint() {
        textPaint.setTypeface(textTypeface);
        textPaint.setTextSize(titleSize);
        textPaint.setColor(titleColor);
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle sits in a size-by-size square centred in the view. For example, a 200x120
        // view gives size 120 and dx 40.
        bounds.set(0, 0, size, size);
        int dx = (getWidth() - size) / 2;
        int dy = (getHeight() - size) / 2;
        bounds.offset(dx, dy);
        final float centerX = bounds.centerX();
        final float centerY = bounds.centerY();
        // ascent is negative: with ascent -20 and descent 6 the offset is -7, so the baseline sits
        // 7 px below the centre and the glyphs are centred vertically.
        final float textOffset = (textPaint.ascent() + textPaint.descent()) / 2;
        final int baseline = (int) (centerY - textOffset);

        canvas.drawOval(bounds, backgroundPaint);
        canvas.drawText(titleText, (int) centerX, baseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize gives 96 when unconstrained, the spec size when exact, and the smaller of 96
        // and the limit for AT_MOST. size then takes the shorter side.
        int w = resolveSize(96, widthMeasureSpec);
        int h = resolveSize(96, heightMeasureSpec);
        size = Math.min(w, h);
        setMeasuredDimension(w, h);
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
        updatePaint();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        updatePaint();
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        updatePaint();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // The text does not affect measuring, so a redraw is enough.
        invalidate();
    }
}
