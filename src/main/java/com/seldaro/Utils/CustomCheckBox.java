package com.seldaro.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox that can change its checked state without notifying its change listener, by keeping its
 * own copy of the listener.
 */
public class CustomCheckBox extends CheckBox
{
    private OnCheckedChangeListener _listener;

    public CustomCheckBox(Context context)
    {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        // Keep the listener so it can be restored after a silent state change
        _listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * When animate is false, the state changes with no listener callback. When true, it behaves
     * like the plain setChecked and the listener fires.
     */
    public void setChecked(boolean checked, boolean animate)
    {
        if (!animate)
        {
            // The listener is detached through super so that _listener keeps the reference needed
            // to reattach it below.
            super.setOnCheckedChangeListener(null);      // Remove current listener
            super.setChecked(checked);                      // Set the checked state manually
            super.setOnCheckedChangeListener(_listener); // Restore current listener
        }
        else
        {
            // Let the parent method notify the listener as usual
            super.setChecked(checked);
        }
    }
}
