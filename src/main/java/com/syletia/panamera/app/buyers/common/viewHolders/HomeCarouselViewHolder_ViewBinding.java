/*
 * Connects HomeCarouselViewHolder's three view fields to views in its item layout by id and
 * releases them on unbind, after which the holder no longer references those views.
 */
package com.syletia.panamera.app.buyers.common.viewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class HomeCarouselViewHolder_ViewBinding implements Unbinder {
    private HomeCarouselViewHolder target;

    public HomeCarouselViewHolder_ViewBinding(HomeCarouselViewHolder target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not of the requested class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_carousel, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.ad_recommendation_title, "field 'title'", TextView.class);
        target.viewMore = Utils.findRequiredViewAsType(source, R.id.home_carousel_button, "field 'viewMore'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeCarouselViewHolder target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.title = null;
        target.viewMore = null;
    }
}
