/*
 * Adds the location icon binding on top of the base search card binding. unbind clears target8 and
 * the icon before the base class clears its own field, and a second call throws
 * IllegalStateException.
 */
package olx.com.delorean.view.map;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;

import com.norravia.olx.R;


public class SearchByNameView_ViewBinding extends SearchByNameDefaultView_ViewBinding {
    private SearchByNameView target8;

    public SearchByNameView_ViewBinding(SearchByNameView target8, View source) {
        super(target8, source);
        this.target8 = target8;

        target8.mapIcon = Utils.findRequiredViewAsType(source, R.id.search_map_location_icon, "field 'mapIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchByNameView target8 = this.target8;
        if (target8 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target8 = null;

        target8.mapIcon = null;

        super.unbind();
    }
}
