/*
 * A minimal AdapterView that shows the items from the selected position onward in one
 * left-to-right row. Adapter changes, selection changes and change notifications from the adapter
 * only set dataChanged and request a layout. The next onMeasure rebuilds the children through
 * fillItems and measures each at its natural width, then onLayout places them end to end.
 * Positions before the selection are not added at all.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's item views side by side, starting with the selected position; a tap on an
 * item reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    private int selectedPosition;

    /**
     * Set by every change path and cleared in onMeasure, so the children are rebuilt once per
     * change rather than on every measure.
     */
    private boolean dataChanged;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's notifications from forcing layouts for data this
        // view no longer shows.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        selectedPosition = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // The first child is the item at selectedPosition, because fillItems starts there.
        return getChildAt(0);
    }

    @Override
    public void setSelection(int position) {
        // Not range-checked: a position at or past getCount leaves the row empty, and fillItems
        // treats a negative one as 0.
        selectedPosition = position;
        dataChanged = true;
        requestLayout();
    }

    /**
     * Rebuilds the item views after a data or selection change, reusing the old view of the same
     * slot as convertView.
     */
    private void fillItems() {
        // Old children are saved before removal so they can be offered back as convertView by
        // slot: the view that was in slot 2 is offered for the new slot 2, whatever position it
        // showed before.
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // With count 5 and selectedPosition 2, positions 2, 3 and 4 are added in slots 0 to 2.
        for (int position = Math.max(selectedPosition, 0); position < count; position++) {
            int slot = getChildCount();
            View convertView = slot < oldViews.length ? oldViews[slot] : null;
            final View child = adapter.getView(position, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params take their content width and the row's height.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            final int itemPosition = position;
            // Set again on every rebuild, so a tap reports the position the view shows now, not
            // one from an earlier fill.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(child, itemPosition, adapter.getItemId(itemPosition));
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            fillItems();
        }
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Width is measured unspecified, so each item takes its natural width whatever the
            // parent allows; the summed width can exceed the space, and resolveSize then clamps
            // it.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
