/*
 * Connects the five LocationHeaderHolder view fields to views under the item view and releases
 * them again. unbind may run only once: it drops the target and nulls every field, so a second
 * call throws IllegalStateException.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class LocationHeaderHolder_ViewBinding implements Unbinder {
    private LocationHeaderHolder target;

    public LocationHeaderHolder_ViewBinding(LocationHeaderHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field when its id is missing from the
        // source view or the view has another type.
        target.locationHeaderText = Utils.findRequiredViewAsType(source, R.id.feed_information,
                "field 'locationHeaderText'", AppCompatTextView.class);
        target.emptyLocationHeaderText = Utils.findRequiredViewAsType(source, R.id.empty_location,
                "field 'emptyLocationHeaderText'", AppCompatTextView.class);
        target.locationHeaderContainer = Utils.findRequiredViewAsType(source, R.id.location_header_container,
                "field 'locationHeaderContainer'", LinearLayout.class);
        target.locationArrow = Utils.findRequiredViewAsType(source, R.id.location_arrow,
                "field 'locationArrow'", ImageView.class);
        target.locationContainer = Utils.findRequiredViewAsType(source, R.id.location_container,
                "field 'locationContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocationHeaderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.locationHeaderText = null;
        target.emptyLocationHeaderText = null;
        target.locationHeaderContainer = null;
        target.locationArrow = null;
        target.locationContainer = null;
    }
}
