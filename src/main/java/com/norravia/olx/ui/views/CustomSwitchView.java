/*
 * A SwitchCompat with no added behaviour; its three constructors match the parent's for creation
 * in code, from XML, or with a style attribute.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch.
 */
public class CustomSwitchView extends SwitchCompat {

    public CustomSwitchView(Context context) {
        super(context);
    }

    public CustomSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
