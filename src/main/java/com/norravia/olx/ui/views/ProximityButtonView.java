/*
 * A framed button that shows a single text label, with a selector background and, on API 21 and
 * later, an elevation. setText and getText read and write the inner label.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.DisplayUtils;

public class ProximityButtonView extends FrameLayout {

    private TextView label;

    public ProximityButtonView(Context context) {
        super(context);
        initView();
    }

    public ProximityButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProximityButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.view_proximity_button, this);
        // View.setElevation exists only from API 21, so earlier versions get the background
        // without a shadow.
        if(Build.VERSION.SDK_INT >= 21){
            setElevation(DisplayUtils.getIntOrDimension(R.dimen.default_elevation));
        }
        // The background is set in code after inflation, whatever the layout or attributes
        // specify.
        setBackground(DisplayUtils.getDrawable(R.drawable.proximity_button_selector));
        label = (TextView) findViewById(R.id.proximity);
    }

    public void setText(CharSequence text){
        label.setText(text);
    }

    public CharSequence getText(){
       return label.getText();
    }
}
