/*
 * Butter Knife binding that finds the center pin view on top of the bindings its parent class
 * makes for the base fragment.
 */
package olx.com.delorean.fragments.map;

import butterknife.internal.Utils;
import android.view.View;

import com.norravia.olx.R;


public class DefaultLocationMapFragment_ViewBinding extends SelectLocationMapFragment_ViewBinding {
    private DefaultLocationMapFragment target;
    public DefaultLocationMapFragment_ViewBinding(DefaultLocationMapFragment target, View source) {
        // The parent constructor binds the map, button and search view before the pin is looked
        // up.
        super(target, source);

        this.target = target;

        target.mapPin = Utils.findRequiredView(source, R.id.map_pin, "field 'mapPin'");
    }

    @Override
    public void unbind() {
        DefaultLocationMapFragment target = this.target;
        // Clearing target first makes a second unbind throw. The fields go null before
        // super.unbind clears the base fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapPin = null;

        super.unbind();
    }
}
