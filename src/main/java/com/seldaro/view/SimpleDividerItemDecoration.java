/*
 * Paints a dark grey one-pixel rule along the bottom edge of each attached child except the last.
 * The rule spans the list's width inside its left and right padding.
 */
package com.seldaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;

/**
 * Draws a one-pixel line under every row of a RecyclerView but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.dark_grey));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops at childCount - 1, so with zero or one child nothing is drawn. The count
        // covers attached views rather than adapter items.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            int bottom = parent.getChildAt(i).getBottom();
            // A rectangle from bottom to bottom + 1 is one pixel tall.
            c.drawRect(left, bottom, right, bottom + 1, paint);
        }
    }
}
