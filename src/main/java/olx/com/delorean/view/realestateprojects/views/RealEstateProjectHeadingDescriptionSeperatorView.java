/*
 * Builds in code a vertical pair of text views, a medium heading above a description. Subclasses
 * reach them through the protected fields and fill both through setHeadingAndDescription.
 */
package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

/** A heading over its text, as a project's pages show each of their sections. */
public class RealEstateProjectHeadingDescriptionSeperatorView extends LinearLayout {

    protected final TextView heading;
    protected final TextView description;

    public RealEstateProjectHeadingDescriptionSeperatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        heading = new TextView(context);
        heading.setId(R.id.heading);
        heading.setTextAppearance(android.R.style.TextAppearance_Medium);
        description = new TextView(context);
        description.setId(R.id.description);
        // Order matters: the heading is child 0 and the description child 1, and the bank list
        // view removes children from index 2 on.
        addView(heading);
        addView(description);
    }

    public void setHeadingAndDescription(String headingText, String descriptionText) {
        heading.setText(headingText);
        description.setText(descriptionText);
    }
}
