/*
 * Search card using the view_search_by_name layout, which adds a location icon whose clicks go to
 * the shared onClick handler.
 */
package olx.com.delorean.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.norravia.olx.R;

public class SearchByNameView extends SearchByNameDefaultView {

    @BindView(R.id.search_map_location_icon)
	ImageView mapIcon;

    public SearchByNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDefaultView() {
        return R.layout.view_search_by_name;
    }

    @Override
    protected void initViews() {
    	// The icon is bound inside super.initViews, so it can be used only after that call.
    	super.initViews();
        mapIcon.setOnClickListener(this);
    }
}
