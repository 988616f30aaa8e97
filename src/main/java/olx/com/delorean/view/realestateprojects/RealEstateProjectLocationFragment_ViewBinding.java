/*
 * Finds the location fragment's map view and toolbar in the inflated layout and clears both fields
 * on unbind.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.realestateprojects.views.RealEstateMapLocationView;

public class RealEstateProjectLocationFragment_ViewBinding implements Unbinder {

    private RealEstateProjectLocationFragment target;

    /**
     * Throws when either view is missing from source or has a different type.
     */
    public RealEstateProjectLocationFragment_ViewBinding(RealEstateProjectLocationFragment target, View source) {
        this.target = target;
        target.mapLocationView = Utils.findRequiredViewAsType(source, R.id.mapLocationView, "field 'mapLocationView'", RealEstateMapLocationView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * Clears target first, so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        RealEstateProjectLocationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mapLocationView = null;
        target.toolbar = null;
    }
}
