/*
 * Binds the project detail fragment's views: the constructor looks up every field by id and casts
 * it, and unbind clears them again. Most lookups are required and fail fast, and photoCount is
 * optional. The enquire button also gets a click handler that forwards to the fragment's
 * onEnquireNowClicked. The binding keeps both the target and the button so that unbind can null
 * the fields and detach the listener; unbind may be called only once.
 */
package olx.com.delorean.view.realestateprojects;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norravia.olx.R;

import olx.com.delorean.view.DefaultEmptyView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailAmenitiesView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailDisclaimerView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailFloorPlanView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHeadingDescriptionArrowView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHeadingListView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHighlightsView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailTitleInfoView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectGalleryView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectParamsBorderValueView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectReadMoreView;

public class RealEstateProjectDetailFragment_ViewBinding implements Unbinder {
    private RealEstateProjectDetailFragment target;

    /**
     * Held only so that unbind can remove the click listener installed on it.
     */
    private View enquireNowView;

    /**
     * target is declared final because the anonymous click listener below captures it.
     */
    public RealEstateProjectDetailFragment_ViewBinding(final RealEstateProjectDetailFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the layout lacks the id or the view is not of
        // the given class, so the layout must contain every one of these views. The text argument
        // only labels the error.
        target.realEstateProjectDetailCoordinator = Utils.findRequiredViewAsType(source, R.id.realEstateProjectDetailCoordinator, "field 'realEstateProjectDetailCoordinator'", CoordinatorLayout.class);
        target.projectImagesGalleryView = Utils.findRequiredViewAsType(source, R.id.projectImagesGalleryView, "field 'projectImagesGalleryView'", RealEstateProjectGalleryView.class);
        target.approvedBy = Utils.findRequiredViewAsType(source, R.id.approvedBy, "field 'approvedBy'", TextView.class);
        target.realEstateProjectCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.realEstateProjectCollapsingToolbarLayout, "field 'realEstateProjectCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.projectTitleInfo = Utils.findRequiredViewAsType(source, R.id.projectTitleInfo, "field 'projectTitleInfo'", RealEstateProjectDetailTitleInfoView.class);
        target.realEstateProjectDetailContainer = Utils.findRequiredViewAsType(source, R.id.realEstateProjectDetailContainer, "field 'realEstateProjectDetailContainer'", AppBarLayout.class);
        target.projectDisplayParams = Utils.findRequiredViewAsType(source, R.id.projectDisplayParams, "field 'projectDisplayParams'", RealEstateProjectParamsBorderValueView.class);
        target.projectFloorPlansView = Utils.findRequiredViewAsType(source, R.id.projectFloorPlansView, "field 'projectFloorPlansView'", RealEstateProjectDetailFloorPlanView.class);
        target.projectHighlights = Utils.findRequiredViewAsType(source, R.id.projectHighlights, "field 'projectHighlights'", RealEstateProjectDetailHighlightsView.class);
        target.projectDescription = Utils.findRequiredViewAsType(source, R.id.projectDescription, "field 'projectDescription'", TextView.class);
        target.readMoreProjectDescription = Utils.findRequiredViewAsType(source, R.id.readMoreProjectDescription, "field 'readMoreProjectDescription'", RealEstateProjectReadMoreView.class);
        target.projectLocation = Utils.findRequiredViewAsType(source, R.id.projectLocation, "field 'projectLocation'", RealEstateProjectDetailHeadingDescriptionArrowView.class);
        target.projectAmenities = Utils.findRequiredViewAsType(source, R.id.projectAmenities, "field 'projectAmenities'", RealEstateProjectDetailAmenitiesView.class);
        target.projectParams = Utils.findRequiredViewAsType(source, R.id.projectParams, "field 'projectParams'", RealEstateProjectDetailHeadingDescriptionArrowView.class);
        target.projectAboutBuilder = Utils.findRequiredViewAsType(source, R.id.projectAboutBuilder, "field 'projectAboutBuilder'", RealEstateProjectDetailHeadingDescriptionArrowView.class);
        target.projectBankApprovals = Utils.findRequiredViewAsType(source, R.id.projectBankApprovals, "field 'projectBankApprovals'", RealEstateProjectDetailHeadingListView.class);
        target.projectDisclaimerView = Utils.findRequiredViewAsType(source, R.id.projectDisclaimerView, "field 'projectDisclaimerView'", RealEstateProjectDetailDisclaimerView.class);
        target.projectDetailScrollView = Utils.findRequiredViewAsType(source, R.id.projectDetailScrollView, "field 'projectDetailScrollView'", NestedScrollView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", DefaultEmptyView.class);
        target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", RelativeLayout.class);
        target.realEstateEnquireNow = Utils.findRequiredViewAsType(source, R.id.realEstateEnquireNow, "field 'realEstateEnquireNow'", LinearLayout.class);
        View view;
        // The button is first looked up as a plain View because that same view is both cast into
        // the field and given a click handler; the description names both uses for the error
        // message.
        view = Utils.findRequiredView(source, R.id.enquireNow, "field 'enquireNow' and method 'onEnquireNowClicked'");
        target.enquireNow = Utils.castView(view, R.id.enquireNow, "field 'enquireNow'", TextView.class);
        enquireNowView = view;
        // DebouncingOnClickListener turns itself off on a click and turns back on from a posted
        // task, so taps that land before that task runs do not repeat onEnquireNowClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onEnquireNowClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Optional lookup: photoCount is null when the layout has no photo_count view, so the
        // fragment must check it before use.
        target.photoCount = Utils.findOptionalViewAsType(source, R.id.photo_count, "field 'photoCount'", TextView.class);
        // The separator fields take a plain View, so these lookups make no type cast.
        target.viewSeperatorFloorPlan = Utils.findRequiredView(source, R.id.viewSeperatorFloorPlan, "field 'viewSeperatorFloorPlan'");
        target.viewSeperatorLocation = Utils.findRequiredView(source, R.id.viewSeperatorLocation, "field 'viewSeperatorLocation'");
        target.viewSeperatorAmenities = Utils.findRequiredView(source, R.id.viewSeperatorAmenities, "field 'viewSeperatorAmenities'");
        target.viewSeperatorProjectParams = Utils.findRequiredView(source, R.id.viewSeperatorProjectParams, "field 'viewSeperatorProjectParams'");
        target.viewSeperatorAboutBuilder = Utils.findRequiredView(source, R.id.viewSeperatorAboutBuilder, "field 'viewSeperatorAboutBuilder'");
        target.viewSeperatorBankApprovals = Utils.findRequiredView(source, R.id.viewSeperatorBankApprovals, "field 'viewSeperatorBankApprovals'");
        target.viewSeperatorDisclaimer = Utils.findRequiredView(source, R.id.viewSeperatorDisclaimer, "field 'viewSeperatorDisclaimer'");
    }

    @Override
    public void unbind() {
        RealEstateProjectDetailFragment target = this.target;
        // Calling unbind twice throws, since the target reference is dropped on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references into the view hierarchy, so any later
        // use of these fields sees null.
        target.realEstateProjectDetailCoordinator = null;
        target.projectImagesGalleryView = null;
        target.approvedBy = null;
        target.realEstateProjectCollapsingToolbarLayout = null;
        target.projectTitleInfo = null;
        target.realEstateProjectDetailContainer = null;
        target.projectDisplayParams = null;
        target.projectFloorPlansView = null;
        target.projectHighlights = null;
        target.projectDescription = null;
        target.readMoreProjectDescription = null;
        target.projectLocation = null;
        target.projectAmenities = null;
        target.projectParams = null;
        target.projectAboutBuilder = null;
        target.projectBankApprovals = null;
        target.projectDisclaimerView = null;
        target.projectDetailScrollView = null;
        target.emptyView = null;
        target.imageContainer = null;
        target.realEstateEnquireNow = null;
        target.enquireNow = null;
        target.toolbar = null;
        // photoCount is cleared like the rest, even though the optional lookup may have left it
        // null.
        target.photoCount = null;
        target.viewSeperatorFloorPlan = null;
        target.viewSeperatorLocation = null;
        target.viewSeperatorAmenities = null;
        target.viewSeperatorProjectParams = null;
        target.viewSeperatorAboutBuilder = null;
        target.viewSeperatorBankApprovals = null;
        target.viewSeperatorDisclaimer = null;

        // The listener captures target, so removing it stops the button from keeping the fragment
        // reachable. enquireNowView is non-null here because the constructor either assigned it or
        // threw first.
        enquireNowView.setOnClickListener(null);
        enquireNowView = null;
    }
}
