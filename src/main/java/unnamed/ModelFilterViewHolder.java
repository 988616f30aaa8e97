/*
 * Shows a model filter value, bold and with no count for the all-models string, and in the accent
 * color for the current user value. It keeps the base isDefaultValue, which returns false.
 * super.bind therefore applies normal weight and a visible count first, and this bind then
 * overwrites both.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

public class ModelFilterViewHolder extends FilterValueViewHolder2 implements View.OnClickListener {

    public ModelFilterViewHolder(View itemView, FilterValueListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bind(FilterValue filterValue, int position, Filter filter) {
        super.bind(filterValue, position, filter);

        int style = isAllModelsValue(filterValue) ? Typeface.BOLD : Typeface.NORMAL;
        int visibility = isAllModelsValue(filterValue) ? View.GONE : View.VISIBLE;
        valueView.setTypeface(null, style);
        countView.setVisibility(visibility);

        int color = isSelected(filterValue, filter) ? R.color.accent : R.color.filters_text_color;
        // Color is set in both branches, so recycled rows drop an earlier accent.
        valueView.setTextColor(DisplayUtils.getResources().getColor(color));
    }

    private boolean isAllModelsValue(FilterValue filterValue) {
        return DisplayUtils.getString(R.string.all_models).equalsIgnoreCase(filterValue.getValue());
    }

}
