/*
 * Connects the carousel view's five annotated fields to the children with matching ids in the
 * given source view, and clears them again later. Each lookup fails if the id is absent or the
 * child has another type, so the layout must contain all five.
 */
package olx.com.delorean.view.listingSubHeader.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.norravia.olx.R;


import olx.com.delorean.view.TrackedRecyclerView;

public class ListingSubHeaderCarouselView_ViewBinding implements Unbinder {
    private ListingSubHeaderCarouselView target;

    public ListingSubHeaderCarouselView_ViewBinding(ListingSubHeaderCarouselView target, View source) {
        this.target = target;

        target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
        target.subHeaderRecyclerView = Utils.findRequiredViewAsType(source, R.id.subHeaderRecyclerView, "field 'subHeaderRecyclerView'", TrackedRecyclerView.class);
        target.subHeading = Utils.findRequiredViewAsType(source, R.id.subHeading, "field 'subHeading'", TextView.class);
        target.newOnOLXLabel = Utils.findRequiredViewAsType(source, R.id.newOnOLXLabel, "field 'newOnOLXLabel'", TextView.class);
        target.listingSubheaderLayout = Utils.findRequiredViewAsType(source, R.id.listingSubheaderLayout, "field 'listingSubheaderLayout'", ConstraintLayout.class);
    }

    /**
     * target is cleared first, so a second unbind throws IllegalStateException. The fields are
     * then nulled, and the view no longer holds its children through them.
     */
    @Override
    public void unbind() {
        ListingSubHeaderCarouselView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.heading = null;
        target.subHeaderRecyclerView = null;
        target.subHeading = null;
        target.newOnOLXLabel = null;
        target.listingSubheaderLayout = null;
    }
}
