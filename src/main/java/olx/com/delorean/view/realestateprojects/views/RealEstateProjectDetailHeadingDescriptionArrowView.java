package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;

import com.norravia.olx.R;

/** A section of the detail page that opens its own page when tapped (hence the arrow). */
public class RealEstateProjectDetailHeadingDescriptionArrowView extends RealEstateProjectHeadingDescriptionSeperatorView {

    public RealEstateProjectDetailHeadingDescriptionArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        heading.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
    }
}
