package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;

/** The detail page's amenities: their names; a tap opens them all. */
public class RealEstateProjectDetailAmenitiesView extends RealEstateProjectDetailHeadingDescriptionArrowView {

    public RealEstateProjectDetailAmenitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
