// Stand-in for BoomMenu's com.nightonke.boommenu.BoomButtons.HamButton (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nightonke.boommenu.Util;

/**
 * A wide button: icon on the left, text and sub-text beside it.
 */
public class HamButton extends BoomButton {

    private HamButton(Context context, Builder builder) {
        super(context, builder);
        setShape(GradientDrawable.RECTANGLE, Util.dp2px(5), builder.normalColor, builder.highlightedColor);
        if (builder.imageRect == null)
            builder.imageRect = new Rect(Util.dp2px(10), Util.dp2px(10), Util.dp2px(50), Util.dp2px(50));
        addImage(builder);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_VERTICAL);
        text = newText(context, builder.normalText, builder.normalTextColor, builder.textSize);
        texts.addView(text);
        subText = newText(context, builder.subNormalText, builder.subNormalTextColor, builder.subTextSize);
        subText.setVisibility(builder.subNormalText == null || builder.subNormalText.isEmpty() ? View.GONE : View.VISIBLE);
        texts.addView(subText);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = builder.imageRect.right + Util.dp2px(10);
        params.rightMargin = Util.dp2px(10);
        addView(texts, params);
    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {

        protected String subNormalText;
        protected int subNormalTextColor = Color.WHITE;
        protected int subTextSize = 10;
        protected int buttonWidth = Util.dp2px(300);
        protected int buttonHeight = Util.dp2px(60);

        public Builder() {
            textSize = 14;
        }

        public Builder subNormalText(String subNormalText) {
            this.subNormalText = subNormalText;
            return this;
        }

        public Builder subNormalTextColor(int subNormalTextColor) {
            this.subNormalTextColor = subNormalTextColor;
            return this;
        }

        public int getButtonWidth() {
            return buttonWidth;
        }

        public int getButtonHeight() {
            return buttonHeight;
        }

        @Override
        public HamButton build(Context context) {
            return new HamButton(context, this);
        }
    }
}
