/*
 * Frame that inflates the start-button layout in every constructor and holds no state or methods
 * of its own.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norravia.olx.R;

public class StartButtonView extends FrameLayout {
	
    public StartButtonView(Context context) {
        this(context, null);
    }

    public StartButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);        
        initViews();
    }

    /**
     * The one-argument constructor chains to the two-argument one, and all of them inflate the
     * same layout.
     */
    @SuppressLint("NewApi")
	public StartButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
    	inflate(getContext(), R.layout.view_start_button, this);
    }
}
