// Stand-in for Ramotion's com.ramotion.cardslider.CardSliderLayoutManager (com.ramotion.cardslider:card-slider, not served by any registry).
package com.ramotion.cardslider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import it.syberel.lartedelbarbiere.R;

/**
 * Lays the cards out in a row: the active card at activeCardLeft, the following ones to its
 * right one card width apart, at most two previous ones squeezed into the space on its left.
 * After every layout and scroll it hands each card and its position relative to the active
 * card (0 = active, 1 = next, negative = previous) to its ViewUpdater.
 */
public class CardSliderLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /** Transforms a card from its position (see the class comment). */
    public interface ViewUpdater {

        void onLayoutManagerInitialized(CardSliderLayoutManager lm);

        void updateView(View view, float position);
    }

    private static final int DEFAULT_ACTIVE_CARD_LEFT_OFFSET = 50;
    private static final int DEFAULT_CARD_WIDTH = 148;
    private static final int DEFAULT_CARDS_GAP = 12;
    private static final int LEFT_CARD_COUNT = 2;

    private int cardWidth;
    private int activeCardLeft;
    private float cardsGap;
    private ViewUpdater viewUpdater;
    /** Scrolled distance: card i is the active one when scrollX == i * cardWidth. */
    private int scrollX;

    public CardSliderLayoutManager(Context context) {
        this(context, null, 0, 0);
    }

    public CardSliderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        float density = context.getResources().getDisplayMetrics().density;
        String viewUpdaterClassName = null;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CardSlider, 0, 0);
            try {
                viewUpdaterClassName = a.getString(R.styleable.CardSlider_viewUpdater);
            } finally {
                a.recycle();
            }
        }
        initialize((int) (DEFAULT_ACTIVE_CARD_LEFT_OFFSET * density), (int) (DEFAULT_CARD_WIDTH * density),
                DEFAULT_CARDS_GAP * density, loadViewUpdater(context, viewUpdaterClassName));
    }

    private void initialize(int activeCardLeft, int cardWidth, float cardsGap, ViewUpdater viewUpdater) {
        this.activeCardLeft = activeCardLeft;
        this.cardWidth = cardWidth;
        this.cardsGap = cardsGap;
        this.viewUpdater = viewUpdater != null ? viewUpdater : new DefaultViewUpdater();
        this.viewUpdater.onLayoutManagerInitialized(this);
    }

    private static ViewUpdater loadViewUpdater(Context context, String className) {
        if (className == null || className.trim().isEmpty())
            return null;
        String fullClassName = className.charAt(0) == '.' ? context.getPackageName() + className : className;
        try {
            return context.getClassLoader().loadClass(fullClassName).asSubclass(ViewUpdater.class)
                    .getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the ViewUpdater " + fullClassName, e);
        }
    }

    // Layout

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        scrollX = Math.max(0, Math.min(scrollX, maxScroll()));
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    private int maxScroll() {
        return Math.max(0, getItemCount() - 1) * cardWidth;
    }

    private float relativePosition(int adapterPosition) {
        return adapterPosition - (float) scrollX / cardWidth;
    }

    private int leftOf(float relativePosition) {
        if (relativePosition >= 0)
            return activeCardLeft + Math.round(relativePosition * cardWidth);
        return activeCardLeft + Math.round(relativePosition * activeCardLeft / LEFT_CARD_COUNT);
    }

    private void fill(RecyclerView.Recycler recycler) {
        for (int i = 0; i < getItemCount(); i++) {
            float position = relativePosition(i);
            int left = leftOf(position);
            if (position < -LEFT_CARD_COUNT || left >= getWidth())
                continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view, left, 0, left + cardWidth, getDecoratedMeasuredHeight(view));
        }
        updateViews();
    }

    private void updateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            viewUpdater.updateView(view, (float) (getDecoratedLeft(view) - activeCardLeft) / cardWidth);
        }
    }

    // Scrolling

    @Override
    public boolean canScrollHorizontally() {
        return getChildCount() != 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollX + dx, maxScroll()));
        int delta = target - scrollX;
        scrollX = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return delta;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount())
            return;
        scrollX = position * cardWidth;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount())
            return;
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return -getDistanceToActive(view);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 0.5f;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(targetPosition - getActiveCardPosition(), 0);
    }

    /** The scroll that makes this card the active one. */
    int getDistanceToActive(View view) {
        return getPosition(view) * cardWidth - scrollX;
    }

    public int getActiveCardPosition() {
        if (getItemCount() == 0 || cardWidth == 0)
            return RecyclerView.NO_POSITION;
        return Math.min(getItemCount() - 1, Math.round((float) scrollX / cardWidth));
    }

    public int getActiveCardLeft() {
        return activeCardLeft;
    }

}
