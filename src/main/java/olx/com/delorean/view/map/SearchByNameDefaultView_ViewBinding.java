/*
 * Binds the search card's text field by id and fails if the layout lacks it or it is not a
 * TextView. unbind clears the field, and unbinding twice throws IllegalStateException.
 */
package olx.com.delorean.view.map;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class SearchByNameDefaultView_ViewBinding implements Unbinder {
    private SearchByNameDefaultView target;

    public SearchByNameDefaultView_ViewBinding(SearchByNameDefaultView target, View source) {
        this.target = target;

        target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_map_input, "field 'searchInput'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchByNameDefaultView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchInput = null;
    }
}
