package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/** Tabs that share the width when few, and scroll when more than fit (three). */
public class CustomTabLayoutView extends TabLayout {

    public CustomTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerFactor(int tabCount) {
        setTabMode(tabCount > 3 ? MODE_SCROLLABLE : MODE_FIXED);
    }
}
