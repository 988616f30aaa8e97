/*
 * Shows a city filter value, coloring the user's current choice with the accent color and treating
 * the all-city and all-state strings as default values, which the base bind shows bold and without
 * a count.
 */
package unnamed;

import android.view.View;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

public class CityFilterViewHolder extends FilterValueViewHolder2 implements View.OnClickListener {

    public CityFilterViewHolder(View itemView, FilterValueListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bind(FilterValue filterValue, int position, Filter filter) {
        super.bind(filterValue, position, filter);

        int color = isSelected(filterValue, filter) ? R.color.accent : R.color.filters_text_color;
        // Both branches set a color, so a recycled row never keeps the accent of an earlier
        // selected value.
        valueView.setTextColor(DisplayUtils.getResources().getColor(color));
    }

    @Override
    public boolean isDefaultValue(FilterValue filterValue) {
        // The match ignores case, and a null value equals neither string, so it is not a default.
        return DisplayUtils.getString(R.string.all_city).equalsIgnoreCase(filterValue.getValue())
                || DisplayUtils.getString(R.string.all_state).equalsIgnoreCase(filterValue.getValue());
    }

}
