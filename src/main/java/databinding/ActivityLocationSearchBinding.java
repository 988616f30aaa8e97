/*
 * Looks up the toolbar, the search view and both lists once, by id, from a root that is already
 * inflated, and holds them as final fields. There is no inflate method, so the caller inflates
 * location_search_layout itself, and an id missing from it leaves that field null.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.solrarel.ragnarok.universal.ui.ui.widget.RagnarokSearchView;

/** Binding of location_search_layout (written by hand, as the data binding compiler would). */
public class ActivityLocationSearchBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final RagnarokSearchView searchView;
    public final RecyclerView locationsList;
    public final RecyclerView searchResultsList;

    public ActivityLocationSearchBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        searchView = root.findViewById(R.id.search_view);
        locationsList = root.findViewById(R.id.locations_list);
        searchResultsList = root.findViewById(R.id.search_results_list);
    }
}
