/*
 * Binds MapFieldView's inactive overlay on top of the bindings the base class binding sets up.
 * unbind nulls its own field before delegating to the base class, and a second call throws
 * IllegalStateException.
 */
package olx.com.delorean.view.map;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.FrameLayout;

import com.norravia.olx.R;


import olx.com.delorean.view.BaseMapFieldView_ViewBinding;

public class MapFieldView_ViewBinding extends BaseMapFieldView_ViewBinding {
    private MapFieldView target;

    public MapFieldView_ViewBinding(MapFieldView target, View source) {
        super(target, source);
        this.target = target;

        target.mapInactive = Utils.findRequiredViewAsType(source, R.id.map_inactive, "field 'mapInactive'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MapFieldView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mapInactive = null;

        super.unbind();
    }
}
