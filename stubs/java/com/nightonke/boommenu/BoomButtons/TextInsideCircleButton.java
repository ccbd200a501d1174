// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.TextInsideCircleButton (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.nightonke.boommenu.Util;

/**
 * A round button: icon in the upper part, text under it, both inside the circle.
 */
public class TextInsideCircleButton extends BoomButton {

    private TextInsideCircleButton(Context context, Builder builder) {
        super(context, builder);
        int diameter = builder.buttonRadius * 2;
        setShape(GradientDrawable.OVAL, 0, builder.normalColor, builder.highlightedColor);
        if (builder.imageRect == null)
            builder.imageRect = new Rect(diameter / 4, diameter / 8, diameter * 3 / 4, diameter * 5 / 8);
        addImage(builder);

        text = newText(context, builder.normalText, builder.normalTextColor, builder.textSize);
        text.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(diameter * 3 / 4, diameter / 4);
        params.leftMargin = diameter / 8;
        params.topMargin = Math.min(builder.imageRect.bottom, diameter * 5 / 8);
        addView(text, params);
    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {

        protected int buttonRadius = Util.dp2px(40);

        public Builder buttonRadius(int buttonRadius) {
            this.buttonRadius = buttonRadius;
            return this;
        }

        public int getButtonRadius() {
            return buttonRadius;
        }

        @Override
        public TextInsideCircleButton build(Context context) {
            return new TextInsideCircleButton(context, this);
        }
    }
}
