// Stand-in for BoomMenu's com.nightonke.boommenu.BoomMenuButton (com.nightonke:boommenu, not served by any registry).
package com.nightonke.boommenu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.Animation.OrderEnum;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.InnerOnBoomButtonClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

/**
 * A round button, with the word "Menu" where the library draws its pieces, that, when it booms, shows one
 * boom button per builder over its window (on a dimmed background) and hides them again when it rebooms. No animations: the state
 * goes WillBoom -> DidBoom at once, and WillReboom -> DidReboom on the main looper's next turn
 * (where the library's hide animations end), with the listener's calls.
 */
public class BoomMenuButton extends FrameLayout implements InnerOnBoomButtonClickListener {

    private static final int CIRCLES_PER_ROW = 3;

    private ButtonEnum buttonEnum = ButtonEnum.Unknown;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.Unknown;
    private ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.Unknown;
    private ButtonPlaceAlignmentEnum buttonPlaceAlignmentEnum = ButtonPlaceAlignmentEnum.Center;
    private OrderEnum orderEnum = OrderEnum.DEFAULT;
    private int normalColor = 0xFFFF4081;
    private int highlightedColor = 0xFFE91E63;
    private int dimColor = 0x55000000;
    private float buttonVerticalMargin = Util.dp2px(8);
    private float buttonHorizontalMargin = Util.dp2px(8);
    private float buttonBottomMargin = Util.dp2px(8);
    private boolean cancelable = true;
    private boolean autoBoom;
    private BoomStateEnum boomStateEnum = BoomStateEnum.DidReboom;
    private OnBoomListener onBoomListener;
    private ArrayList<BoomButtonBuilder> boomButtonBuilders = new ArrayList<>();
    private ArrayList<BoomButton> boomButtons = new ArrayList<>();
    private FrameLayout background;

    private final Runnable checkAutoBoom = new Runnable() {
        @Override
        public void run() {
            if (autoBoom && isShown()) {
                autoBoom = false;
                boom();
            }
        }
    };

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumWidth(Util.dp2px(56));
        setMinimumHeight(Util.dp2px(56));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
        setButtonBackground();
        TextView word = new TextView(context);
        word.setText("Menu");
        word.setTextColor(Color.WHITE);
        word.setShadowLayer(3, 0, 1, Color.BLACK);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void setButtonBackground() {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(normalColor);
        setBackground(oval);
    }

    // Boom and reboom

    public boolean isBoomed() {
        return boomStateEnum == BoomStateEnum.DidBoom;
    }

    public void boom() {
        if (boomStateEnum != BoomStateEnum.DidReboom || boomButtonBuilders.isEmpty())
            return;
        ViewGroup parent = getParentView();
        if (parent == null)
            return;
        boomStateEnum = BoomStateEnum.WillBoom;
        if (onBoomListener != null) onBoomListener.onBoomWillShow();

        background = new FrameLayout(getContext());
        background.setBackgroundColor(dimColor);
        background.setClickable(true);
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackgroundClicked();
            }
        });
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout row = null;
        boomButtons = new ArrayList<>();
        int count = buttonCount();
        for (int i = 0; i < count; i++) {
            // REVERSE reverses the layout here and RANDOM lays out as DEFAULT; the library applies
            // the order only to the boom animations.
            int index = orderEnum == OrderEnum.REVERSE ? count - 1 - i : i;
            BoomButtonBuilder builder = boomButtonBuilders.get(index);
            builder.innerListener(this);
            builder.index(index);
            BoomButton boomButton = builder.build(getContext());
            boomButtons.add(boomButton);
            int width;
            int height;
            if (builder instanceof HamButton.Builder) {
                width = ((HamButton.Builder) builder).getButtonWidth();
                height = ((HamButton.Builder) builder).getButtonHeight();
            } else {
                width = height = ((TextInsideCircleButton.Builder) builder).getButtonRadius() * 2;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins((int) buttonHorizontalMargin / 2, (int) buttonVerticalMargin / 2,
                    (int) buttonHorizontalMargin / 2, (int) buttonVerticalMargin / 2);
            if (buttonEnum == ButtonEnum.Ham) {
                column.addView(boomButton, params);
            } else {
                if (row == null || row.getChildCount() == CIRCLES_PER_ROW) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    column.addView(row);
                }
                row.addView(boomButton, params);
            }
        }
        LayoutParams columnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                gravityOf(buttonPlaceAlignmentEnum));
        if ((columnParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
            columnParams.bottomMargin = (int) buttonBottomMargin;
        background.addView(column, columnParams);
        parent.addView(background, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        boomStateEnum = BoomStateEnum.DidBoom;
        if (onBoomListener != null) onBoomListener.onBoomDidShow();
    }

    public void boomImmediately() {
        boom();
    }

    public void reboom() {
        if (boomStateEnum != BoomStateEnum.DidBoom)
            return;
        boomStateEnum = BoomStateEnum.WillReboom;
        if (onBoomListener != null) onBoomListener.onBoomWillHide();
        if (background != null && background.getParent() != null)
            ((ViewGroup) background.getParent()).removeView(background);
        background = null;
        boomButtons.clear();
        // as in the library, the reboom ends when its animations do: after the caller's current work
        new Handler(Looper.getMainLooper()).post(finishReboom);
    }

    private final Runnable finishReboom = new Runnable() {
        @Override
        public void run() {
            boomStateEnum = BoomStateEnum.DidReboom;
            if (onBoomListener != null) onBoomListener.onBoomDidHide();
        }
    };

    public void reboomImmediately() {
        reboom();
    }

    @Override
    public void onButtonClick(int index, BoomButton boomButton) {
        if (onBoomListener != null) onBoomListener.onClicked(index, boomButton);
        reboom();
    }

    protected void onBackgroundClicked() {
        if (onBoomListener != null) onBoomListener.onBackgroundClick();
        if (cancelable) reboom();
    }

    /**
     * Builders past the piece count are dropped here; the library throws when the builder count
     * and the piece count differ.
     */
    private int buttonCount() {
        int count = boomButtonBuilders.size();
        if (piecePlaceEnum != PiecePlaceEnum.Unknown)
            count = Math.min(count, piecePlaceEnum.pieceNumber());
        return count;
    }

    private ViewGroup getParentView() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        if (context instanceof Activity && ((Activity) context).getWindow() != null)
            return (ViewGroup) ((Activity) context).getWindow().getDecorView();
        return (ViewGroup) getParent();
    }

    private static int gravityOf(ButtonPlaceAlignmentEnum alignment) {
        switch (alignment) {
            case Top:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case Bottom:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case BL:
                return Gravity.BOTTOM | Gravity.LEFT;
            case BR:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.CENTER;
        }
    }

    // Auto boom: the menu booms once it is shown

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (autoBoom && visibility == VISIBLE)
            post(checkAutoBoom);
    }

    public void setAutoBoom(boolean autoBoom) {
        this.autoBoom = autoBoom;
        if (autoBoom)
            post(checkAutoBoom);
    }

    // Builders

    public void addBuilder(BoomButtonBuilder builder) {
        boomButtonBuilders.add(builder);
    }

    public void clearBuilders() {
        boomButtonBuilders.clear();
    }

    public ArrayList<BoomButtonBuilder> getBuilders() {
        return boomButtonBuilders;
    }

    public BoomButton getBoomButton(int index) {
        if (0 <= index && index < boomButtons.size()) return boomButtons.get(index);
        return null;
    }

    public ArrayList<BoomButton> getBoomButtons() {
        return boomButtons;
    }

    // Getters and setters

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    public ButtonEnum getButtonEnum() {
        return buttonEnum;
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        if (this.buttonEnum == buttonEnum) return;
        this.buttonEnum = buttonEnum;
        clearBuilders();
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    /**
     * Only stored. The layout is always rows of three circles or one column of ham buttons, never
     * the library's places.
     */
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public ButtonPlaceAlignmentEnum getButtonPlaceAlignmentEnum() {
        return buttonPlaceAlignmentEnum;
    }

    public void setButtonPlaceAlignmentEnum(ButtonPlaceAlignmentEnum buttonPlaceAlignmentEnum) {
        this.buttonPlaceAlignmentEnum = buttonPlaceAlignmentEnum;
    }

    public float getButtonBottomMargin() {
        return buttonBottomMargin;
    }

    public void setButtonBottomMargin(float buttonBottomMargin) {
        this.buttonBottomMargin = buttonBottomMargin;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setButtonBackground();
    }

    /**
     * Only stored: the menu button here has no pressed colour, unlike the library.
     */
    public void setHighlightedColor(int highlightedColor) {
        this.highlightedColor = highlightedColor;
    }

    public void setOrderEnum(OrderEnum orderEnum) {
        this.orderEnum = orderEnum;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

}
