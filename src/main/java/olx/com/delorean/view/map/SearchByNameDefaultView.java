/*
 * Base card for a location search box. Subclasses supply the layout, and the card shows either a
 * placeholder or the name of a chosen Place. A click on the text field or the card itself asks the
 * listener for a search. A click on the location icon resets the text and asks the listener to
 * locate automatically.
 */
package olx.com.delorean.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.listings.entity.ad_listing.Place;

public abstract class SearchByNameDefaultView extends CardView implements View.OnClickListener {

    @BindView(R.id.search_map_input)
    TextView searchInput;
    protected SearchByNameListener listener;

    public SearchByNameDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected abstract int getDefaultView();

    public void resetSearchText() {
        searchInput.setText(R.string.app_location_search);
        searchInput.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorDisabled));
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own constructor body.
     * It is skipped in the layout editor. The card and the text field both use this view as their
     * click listener.
     */
    protected void initViews() {
        if (isInEditMode()) {
            return;
        }

        FrameLayout.inflate(getContext(), getDefaultView(), this);
        ButterKnife.bind(this);
        searchInput.setOnClickListener(this);
        setOnClickListener(this);
        resetSearchText();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored. Clicks on ids not listed here are ignored
        // too.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.search_map_input:
                case R.id.search_map_location_container: {
                    listener.onSearch();
                    break;
                }
                case R.id.search_map_location_icon: {
                    resetSearchText();
                    listener.autoLocate();
                    break;
                }
            }
        }
    }

    public void setPlace(Place place) {
        // The darker colour, set against the disabled colour used by resetSearchText, marks that a
        // real place has been chosen.
        searchInput.setText(place.getName());
        searchInput.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimaryDark));
    }

    public void setSearchByNameListener(SearchByNameListener listener) {
        this.listener = listener;
    }

    public interface SearchByNameListener {
        void autoLocate();

        void onSearch();
    }
}
