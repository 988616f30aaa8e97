/*
 * Lists each highlight string as its own bulleted text line in a vertical column, rebuilt on every
 * setData.
 */
package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletia.panamera.domain.seller.realestateprojects.entity.HighlightsEntity;

/** The project's highlights, one a line. */
public class RealEstateProjectDetailHighlightsView extends LinearLayout {

    public RealEstateProjectDetailHighlightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(HighlightsEntity highlights) {
        // Clearing first makes a repeated call replace the lines instead of appending to them.
        removeAllViews();
        for (String highlight : highlights.getValues()) {
            TextView line = new TextView(getContext());
            line.setText("\u2022 " + highlight);
            addView(line);
        }
    }
}
