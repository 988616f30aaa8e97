/*
 * Butter Knife binding for StatisticsView: the constructor finds the required favourites and views
 * counter TextViews in source and stores them on the target. unbind nulls both and the target, so
 * a second unbind throws IllegalStateException.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class StatisticsView_ViewBinding implements Unbinder {
    private StatisticsView target;

    public StatisticsView_ViewBinding(StatisticsView target, View source) {
        this.target = target;

        target.favsCounter = Utils.findRequiredViewAsType(source, R.id.statistics_favourites_counter, "field 'favsCounter'", TextView.class);
        target.viewsCounter = Utils.findRequiredViewAsType(source, R.id.statistics_views_counter, "field 'viewsCounter'", TextView.class);
    }

    @Override
    public void unbind() {
        StatisticsView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.favsCounter = null;
        target.viewsCounter = null;
    }
}
