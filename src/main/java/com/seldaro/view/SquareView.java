/*
 * Forces a square tile by measuring the layout with the width spec in place of the height spec, so
 * the height follows the width.
 */
package com.seldaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tile of the home menu that is always as tall as it is wide.
 */
public class SquareView extends LinearLayout {

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY width, passing the width spec twice makes the tile square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
