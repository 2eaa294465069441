/*
 * Measures at full content height when expanded and as a normal grid otherwise. The flag is read
 * only in onMeasure and setExpanded requests no layout, so it takes effect on the next measure
 * pass.
 */
package com.seldaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a scrolling list: once expanded it is as tall as all its rows, so the outer
 * list scrolls instead of the grid.
 */
public class ExpandableHeightGridView extends GridView {

    private boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest height a MeasureSpec can carry.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            // AT_MOST with the largest size lets the grid choose a height that fits all its rows.
            super.onMeasure(widthMeasureSpec, expandSpec);
            // The measured height is written back into the layout params so the parent's later
            // passes keep the full height. This needs layout params to be set, which a view placed
            // in a parent has.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
