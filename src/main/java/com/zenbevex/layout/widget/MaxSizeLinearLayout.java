/*
 * A LinearLayout whose measured size can be capped. onMeasure lowers the size in each incoming
 * MeasureSpec to maxWidth or maxHeight when the parent offers more, and keeps the spec's mode. The
 * setters request a new layout, and both caps start at Integer.MAX_VALUE, so no limit applies by
 * default.
 */
package com.zenbevex.layout.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class MaxSizeLinearLayout extends LinearLayout {

	private int maxWidth = Integer.MAX_VALUE;
	private int maxHeight = Integer.MAX_VALUE;

	public MaxSizeLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int maxWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (maxWidth < maxWidthSize) {
			final int maxWidthMode = MeasureSpec.getMode(widthMeasureSpec);
			// For example, an AT_MOST 1080 spec with maxWidth 600 becomes AT_MOST 600, and an
			// EXACTLY spec becomes EXACTLY 600.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, maxWidthMode);
		}

		final int maxHeightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (maxHeight < maxHeightSize){
			final int maxHeightMode = MeasureSpec.getMode(heightMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, maxHeightMode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		requestLayout();
	}

}
