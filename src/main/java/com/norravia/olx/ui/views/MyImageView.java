package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that, once setFillSpace(true) has been called and it has a drawable, measures itself
 * as a square as wide as its width spec; otherwise it measures as a normal ImageView.
 */
public class MyImageView extends ImageView {
	private boolean fillSpace = false;
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	 public void setFillSpace(boolean fillSpace) {
        this.fillSpace = fillSpace;
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageView(Context context) {
        this(context, null);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fillSpace && getDrawable() != null) {
            // The size is taken from the spec whatever its mode, so a width spec of 300 gives a
            // 300 by 300 view.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width);
        } else {
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}
}
