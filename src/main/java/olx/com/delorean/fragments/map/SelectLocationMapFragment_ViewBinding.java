/*
 * Butter Knife binding for the base map fragment. The constructor looks up the map view, confirm
 * button and search view by id and casts them to their declared types. unbind nulls them again so
 * the fragment no longer holds the views.
 */
package olx.com.delorean.fragments.map;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.google.android.gms.maps.MapView;
import com.norravia.olx.R;


import olx.com.delorean.view.map.SearchByNameDefaultView;

public class SelectLocationMapFragment_ViewBinding implements Unbinder {
    private SelectLocationMapFragment target;

    /**
     * Subclass bindings call this constructor first, so these fields are set before any subclass
     * field.
     */
    public SelectLocationMapFragment_ViewBinding(SelectLocationMapFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the layout lacks the id or the view has another type,
        // rather than leaving the field null.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        target.confirmation = Utils.findRequiredViewAsType(source, R.id.posting_map_button, "field 'confirmation'", Button.class);
        target.searchByNameView = Utils.findRequiredViewAsType(source, R.id.search_map_location_container, "field 'searchByNameView'", SearchByNameDefaultView.class);
    }

    @Override
    public void unbind() {
        SelectLocationMapFragment target = this.target;
        // Unbinding twice throws, because the target is dropped before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapView = null;
        target.confirmation = null;
        // A subclass binding calls this method last, after clearing its own fields.
        target.searchByNameView = null;
    }
}
