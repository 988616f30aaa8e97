/*
 * Fixed-height footer row for a list: it inflates its own layout, then gives itself a shadow
 * background and AbsListView layout params that span the full width, with the height taken from a
 * dimension resource. The one- and two-argument constructors delegate to the three-argument one,
 * so init runs exactly once per instance.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.norravia.olx.R;

/**
 * Listing footer view item
 */
@SuppressWarnings("unused")
public class ListingFooterItemView extends FrameLayout {

    public ListingFooterItemView(Context context) {
        this(context, null);
    }

    public ListingFooterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListingFooterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_listing_footer_item, this);
        initLayout();
    }

    private void initLayout() {
        // AbsListView.LayoutParams is the params type for a child of a ListView or other
        // AbsListView. The height is a pixel size read from resources.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.listing_list_height)
        );
        setBackgroundResource(R.drawable.shadow_right_bottom);
        setLayoutParams(params);
    }

}
