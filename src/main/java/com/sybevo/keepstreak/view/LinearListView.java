/*
 * Builds one child view per adapter item and relies on DividedLinearLayout for the dividers.
 * setAdapter registers a LinearListObserver, and every data change then calls populateViews, which
 * drops all children and asks the adapter for new views without reusing old ones. Taps on enabled
 * items reach onItemClickListener through LinearListItemClickListener. An optional empty view
 * replaces the list when the adapter is null or empty.
 */
package com.sybevo.keepstreak.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.sybevo.keepstreak.R;

/**
 * A linear layout that shows one child view for each item of a list adapter.
 */
public class LinearListView extends DividedLinearLayout {
    /**
     * The constructor reads these by index, entries at 0 and dividerThickness at 1, so the order
     * must not change.
     */
    private static final int[] styleAttrs = new int[] {
            android.R.attr.entries,
            R.attr.dividerThickness
    };

    /** The click listener for an item. */
    LinearListItemListener onItemClickListener;

    /** The adapter holding all the items. */
    ListAdapter adapter;

    private View emptyView;
    private DataSetObserver adapterObserver = new LinearListObserver(this);
    private boolean allItemsEnabled;

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs);

        // A thickness of 0 counts as unset and keeps the size taken from the divider drawable.
        final int thickness = a.getDimensionPixelSize(1, 0);
        if (thickness != 0) {
            setDividerThickness(thickness);
        }

        // Entries given in XML become an ArrayAdapter of simple one-line rows.
        final CharSequence[] entries = a.getTextArray(0);
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1,
                    entries));
        }

        a.recycle();
    }

    /**
     * Rebuilds the child views from the adapter.
     */
    final void populateViews() {
        removeAllViews();

        boolean empty = (adapter == null || adapter.isEmpty());
        updateEmptyState(empty);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as the convert view makes the adapter create a new view for every
                // item.
                View cv = adapter.getView(i, null, this);
                // allItemsEnabled is cached in setAdapter; when it is true, isEnabled is not asked
                // per item.
                if (allItemsEnabled || adapter.isEnabled(i)) {
                    cv.setOnClickListener(new LinearListItemClickListener(this, i));
                }
                // Index -1 appends the view. Passing true skips a layout request for each added
                // child.
                addViewInLayout(cv, -1, cv.getLayoutParams(), true);
            }
        }
    }

    private void updateEmptyState(boolean empty) {
        if (empty) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                // While the empty view is shown, the list hides itself.
                setVisibility(View.GONE);
            } else {
                // If the caller just removed our empty view, make sure the
                // list view is visible
                setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public final LinearListItemListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is removed so the old adapter stops rebuilding this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(adapterObserver);
            allItemsEnabled = this.adapter.areAllItemsEnabled();
        }
        populateViews();
    }

    /**
     * Sets the divider size along the current axis. For example, 2 in a vertical list makes the
     * dividers 2 pixels tall. A later setDividerDrawable resets the size to the drawable's own
     * size.
     */
    public void setDividerThickness(int t) {
        if (getOrientation() == VERTICAL) {
            dividerHeight = t;
        } else {
            dividerWidth = t;
        }
        requestLayout();
    }

    /**
     * Applies the empty state at once, based on the current adapter.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        ListAdapter adapter = getAdapter();
        boolean empty = ((adapter == null) || adapter.isEmpty());
        updateEmptyState(empty);
    }

    public void setOnItemClickListener(LinearListItemListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Swapping keeps the thickness along the new axis. For example, height 2 and width 0 in a
        // vertical list become width 2 and height 0 in a horizontal one.
        if (orientation != getOrientation()) {
            int temp = dividerHeight;
            dividerHeight = dividerWidth;
            dividerWidth = temp;
        }
        super.setOrientation(orientation);
    }
}
