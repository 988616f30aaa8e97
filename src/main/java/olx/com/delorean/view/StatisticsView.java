/*
 * Two-counter view for favourites and views: setup inflates view_statistics into itself, binds
 * both TextViews and shows "0" for each.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

public class StatisticsView extends LinearLayout {

    @BindView(R.id.statistics_favourites_counter)
    TextView favsCounter;
    @BindView(R.id.statistics_views_counter)
    TextView viewsCounter;

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    protected void setup() {
        LinearLayout.inflate(getContext(), R.layout.view_statistics, this);
        ButterKnife.bind(this);
        // Zeros stay visible until the caller supplies the real counts as strings.
        setFavourites("0");
        setViews("0");
    }

    public void setFavourites(String favs) {
        favsCounter.setText(favs);
    }

    public void setViews(String views) {
        viewsCounter.setText(views);
    }
}
