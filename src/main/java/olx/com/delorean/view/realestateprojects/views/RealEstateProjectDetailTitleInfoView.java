/*
 * A heading-over-description section that adds no behaviour to its parent's two text views.
 */
package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;

/** The project's name over its place. */
public class RealEstateProjectDetailTitleInfoView extends RealEstateProjectHeadingDescriptionSeperatorView {

    public RealEstateProjectDetailTitleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
