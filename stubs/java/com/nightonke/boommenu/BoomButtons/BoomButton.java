// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.BoomButton (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A button shown when the menu booms: icon, text (and sub-text) on a coloured shape.
 * A tap calls the builder's OnBMClickListener with the button's index, then the menu.
 */
public abstract class BoomButton extends FrameLayout {

    protected int index;
    protected InnerOnBoomButtonClickListener innerListener;
    protected OnBMClickListener onBMClickListener;
    protected ImageView image;
    protected TextView text;
    protected TextView subText;

    protected BoomButton(Context context, BoomButtonBuilder<?> builder) {
        super(context);
        this.index = builder.index;
        this.innerListener = builder.innerListener;
        this.onBMClickListener = builder.onBMClickListener;
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBMClickListener != null)
                    onBMClickListener.onBoomButtonClick(index);
                if (innerListener != null)
                    innerListener.onButtonClick(index, BoomButton.this);
            }
        });
    }

    protected void setShape(int shape, float cornerRadius, int normalColor, int highlightedColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shapeOf(shape, cornerRadius, highlightedColor));
        background.addState(new int[]{}, shapeOf(shape, cornerRadius, normalColor));
        setBackground(background);
    }

    private static GradientDrawable shapeOf(int shape, float cornerRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    protected void addImage(BoomButtonBuilder<?> builder) {
        image = new ImageView(getContext());
        image.setImageDrawable(builder.normalImageDrawable);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Rect rect = builder.imageRect;
        LayoutParams params = new LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        addView(image, params);
    }

    protected static TextView newText(Context context, String value, int color, int size) {
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    public TextView getTextView() {
        return text;
    }

    public TextView getSubTextView() {
        return subText;
    }
}
