package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;

/** The detail page's disclaimer; a tap opens it whole. */
public class RealEstateProjectDetailDisclaimerView extends RealEstateProjectDetailHeadingDescriptionArrowView {

    public RealEstateProjectDetailDisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
