package com.sybevo.keepstreak.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws its own dividers between its children.
 */
public class DividedLinearLayout extends LinearLayout {
    /**
     * Below API 11 a ColorDrawable divider is painted through a clipped canvas. Otherwise every
     * divider is painted through its bounds.
     */
    private static final boolean useNativeDividers = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private static final int[] dividerAttrs = new int[] {
            android.R.attr.divider,
            android.R.attr.measureWithLargestChild,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    private boolean dividerIsColor;
    private boolean measureWithLargestChild;
    private int dividerPadding;
    private int showDividers;
    private Drawable divider;
    /**
     * Divider thickness in pixels, taken from the drawable's intrinsic size.
     * measureChildWithMargins writes it into child margins.
     */
    protected int dividerWidth;
    protected int dividerHeight;

    /**
     * Only the XML constructor exists. LinearListView passes null attrs when built in code.
     */
    public DividedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, dividerAttrs);
        // Also derives the divider size and willNotDraw from the drawable.
        setDividerDrawable(a.getDrawable(0));
        // Defaults to SHOW_DIVIDER_NONE, so nothing is drawn unless showDividers is set.
        showDividers = a.getInt(2, SHOW_DIVIDER_NONE);
        dividerPadding = a.getDimensionPixelSize(3, 0);
        measureWithLargestChild = a.getBoolean(1, false);
        a.recycle();
    }

    /**
     * Runs after the normal pass when measureWithLargestChild is set. maxWidth holds the largest
     * measured width, and weighted children are forced to it. Height stays from the normal
     * pass. Example: widths 40 (weighted) and 100, no margins, padding 8+8 gives 100 + 100 + 16 =
     * 216.
     */
    private void measureHorizontal() {
        int n = getChildCount();

        // Find largest value of width
        int maxWidth = 0;
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            maxWidth = Math.max(c.getMeasuredWidth(), maxWidth);
        }

        int childTotal = 0;
        for (int i = 0; i < n; i++) {
            final View cv = getChildAt(i);
            if ((cv != null) && (cv.getVisibility() != View.GONE)) {
                final LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) cv.getLayoutParams();
                if (lp.weight > 0) {
                    cv.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cv.getMeasuredHeight(),
                                    MeasureSpec.EXACTLY));
                    childTotal += maxWidth;
                } else {
                    childTotal += cv.getMeasuredWidth();
                }
                // These margins include divider space set in measureChildWithMargins.
                childTotal += lp.leftMargin + lp.rightMargin;
            }
        }
        int width = getPaddingLeft() + getPaddingRight() + childTotal;

        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    /**
     * Vertical counterpart: weighted children take the tallest child's height, and the width
     * stays. Example: heights 30 (weighted) and 50, padding 4+4 gives 50 + 50 + 8 = 108.
     */
    private void measureVertical() {
        int n = getChildCount();

        // Find largest value of height
        int maxHeight = 0;
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            maxHeight = Math.max(c.getMeasuredHeight(), maxHeight);
        }

        int childTotal = 0;
        for (int i = 0; i < n; i++) {
            final View cv = getChildAt(i);
            if ((cv != null) && (cv.getVisibility() != View.GONE)) {
                final LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) cv.getLayoutParams();
                if (lp.weight > 0) {
                    cv.measure(MeasureSpec.makeMeasureSpec(cv.getMeasuredWidth(),
                            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight,
                            MeasureSpec.EXACTLY));
                    childTotal += maxHeight;
                } else {
                    childTotal += cv.getMeasuredHeight();
                }
                childTotal += lp.topMargin + lp.bottomMargin;
            }
        }
        int height = getPaddingTop() + getPaddingBottom() + childTotal;

        int width = getMeasuredWidth();
        setMeasuredDimension(width, height);
    }

    /**
     * Vertical layouts get horizontal lines. Each qualifying visible child gets one in its top
     * margin, which measureChildWithMargins sized to dividerHeight.
     */
    void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LinearLayout.LayoutParams lp =
                            (LinearLayout.LayoutParams) child.getLayoutParams();
                    drawHorizontalDivider(canvas, child.getTop() - lp.topMargin);
                }
            }
        }

        // getChildAt returns null for index -1, so with no children the end line sits just above
        // the bottom padding.
        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            int bottom = 0;
            if (child == null) {
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                bottom = child.getBottom();
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    /**
     * Spans the width inside the padding, inset by dividerPadding at both ends. Example: width
     * 300, padding 16/16, dividerPadding 8, top 40 and height 2 give the rect (24, 40, 276, 42).
     */
    void drawHorizontalDivider(Canvas canvas, int top) {
        // The clip confines the color fill to the rect. save/restore keeps it off later drawing.
        if (dividerIsColor && !useNativeDividers) {
            canvas.save();
            canvas.clipRect(getPaddingLeft() + dividerPadding, top,
                    getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
            divider.draw(canvas);
            canvas.restore();
        } else {
            divider.setBounds(getPaddingLeft() + dividerPadding, top,
                    getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
            divider.draw(canvas);
        }
    }

    /**
     * Index 0 uses the beginning flag and index == child count uses the end flag. Other indices
     * get a middle divider only if an earlier child is not GONE, so hidden leading children add no
     * line.
     */
    protected boolean shouldDrawDividerAt(int index) {
        if (index == 0) {
            return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (index == getChildCount()) {
            return (showDividers & SHOW_DIVIDER_END) != 0;
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Horizontal layouts get vertical lines in each qualifying child's left margin, plus an
     * optional end line.
     */
    void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LayoutParams lp =
                            (LayoutParams) child.getLayoutParams();
                    drawVerticalDivider(canvas, child.getLeft() - lp.leftMargin);
                }
            }
        }

        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            int right = 0;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                right = child.getRight();
            }
            drawVerticalDivider(canvas, right);
        }
    }

    /**
     * Spans the height inside the padding, inset by dividerPadding at both ends, dividerWidth wide
     * from left.
     */
    void drawVerticalDivider(Canvas canvas, int left) {
        if (dividerIsColor && !useNativeDividers) {
            canvas.save();
            canvas.clipRect(left, getPaddingTop() + dividerPadding,
                    left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            divider.draw(canvas);
            canvas.restore();
        } else {
            divider.setBounds(left, getPaddingTop() + dividerPadding,
                    left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            divider.draw(canvas);
        }
    }

    /**
     * Returns the size of padding on both ends of dividers.
     *
     * @return dividerPadding Padding value in pixels
     */
    @Override
    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public int getDividerWidth() {
        return dividerWidth;
    }

    /**
     * Returns the current visibility setting for dividers between the child
     * views.
     *
     * @return One or more of {@link #SHOW_DIVIDER_BEGINNING},
     *         {@link #SHOW_DIVIDER_MIDDLE}, or {@link #SHOW_DIVIDER_END},
     *         or {@link #SHOW_DIVIDER_NONE} if not set.
     * @see #setShowDividers(int)
     */
    @Override
    public int getShowDividers() {
        return showDividers;
    }

    /**
     * Determines whether to use the measured size of the largest child to
     * set the size of each of the other children when measured.
     *
     * @return True if measured children should be forced to the size of the largest child,
     *         or false if every child can be a different size.
     *
     * @see #setMeasureWithLargestChildEnabled(boolean)
     */
    @Override
    public boolean isMeasureWithLargestChildEnabled() {
        return measureWithLargestChild;
    }

    /**
     * Reserves divider space by replacing the child's margin on that side before normal
     * measurement, so gaps exist where onDraw paints.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (shouldDrawDividerAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }
        final int count = getChildCount();
        if (index == count - 1) {
            if (shouldDrawDividerAt(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividers are painted before the children, which draw afterwards. This runs only because
        // setDividerDrawable clears willNotDraw.
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawVerticalDividers(canvas);
            } else {
                drawHorizontalDividers(canvas);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra pass reads measured sizes, so it must follow super.onMeasure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureWithLargestChild) {
            switch (getOrientation()) {
            case HORIZONTAL:
                measureHorizontal();
                break;
            case VERTICAL:
                measureVertical();
                break;
            }
        }
    }

    /**
     * Set a drawable to be used as a divider between items.
     *
     * @param divider Drawable that will divide each item.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        // The same drawable is a no-op and skips a layout pass.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        dividerIsColor = (divider instanceof ColorDrawable);
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no divider there is nothing to paint, so drawing is skipped.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    /**
     * Set padding displayed on both ends of dividers.
     *
     * @param padding Padding value in pixels that will be applied to each divider
     *
     * @see #setShowDividers(int)
     * @see #setDividerDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setDividerPadding(int padding) {
        dividerPadding = padding;
    }

    /**
     * Set whether weighted children are measured to the size of the largest child.
     *
     * @param enabled If true, weighted children take the size of the largest child.
     *
     * @see #isMeasureWithLargestChildEnabled()
     */
    @Override
    public void setMeasureWithLargestChildEnabled(boolean enabled) {
        measureWithLargestChild = enabled;
    }

    /**
     * Set how dividers should be shown between items in this layout
     *
     * @param showDividers One or more of {@link #SHOW_DIVIDER_BEGINNING},
     *                     {@link #SHOW_DIVIDER_MIDDLE}, or {@link #SHOW_DIVIDER_END},
     *                     or {@link #SHOW_DIVIDER_NONE} to show no dividers.
     *
     * @see #getShowDividers()
     */
    @Override
    public void setShowDividers(int showDividers) {
        // Divider flags change child margins, so a new layout is needed.
        if (showDividers != this.showDividers) {
            requestLayout();
            invalidate();
        }
        this.showDividers = showDividers;
    }
}
