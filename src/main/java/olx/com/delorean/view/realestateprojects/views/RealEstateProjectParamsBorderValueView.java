package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;

/** The project's price and construction status under its gallery. */
public class RealEstateProjectParamsBorderValueView extends RealEstateProjectHeadingDescriptionSeperatorView {

    public RealEstateProjectParamsBorderValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
