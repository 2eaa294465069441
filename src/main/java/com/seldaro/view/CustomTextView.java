/*
 * Reads the fontType attribute from XML and, when it is present, sets a typeface loaded from that
 * asset path. The one-argument constructor and a missing attribute both leave the theme's font.
 */
package com.seldaro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.seldaro.R;

/**
 * A TextView whose app:fontType names a font file in the assets, such as @string/avenir_book.
 * Without the attribute it keeps the theme's font.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String fontType = a.getString(R.styleable.CustomTextView_fontType);
        // The attribute array is recycled right after the one string is read, because nothing else
        // uses it.
        a.recycle();
        // Loading is skipped in the layout editor's preview. At run time, a fontType that names no
        // asset makes createFromAsset fail while the view inflates.
        if (fontType != null && !isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontType));
        }
    }
}
