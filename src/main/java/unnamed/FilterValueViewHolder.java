/*
 * Adds coloring to the base filter value row: the value text uses the accent color when the value
 * is selected in the given filter and the regular filter text color otherwise.
 */
package unnamed;

import android.view.View;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

public class FilterValueViewHolder extends FilterValueViewHolder2 implements View.OnClickListener {
    
    public FilterValueViewHolder(final View itemView, final FilterValueListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bind(final FilterValue value, final int position, final Filter filter){
        super.bind(value, position, filter);
        // Selection is checked again on every bind because rows are reused for different values.
        final int filterColorId = isSelected(value, filter) ? R.color.accent : R.color.filters_text_color;
        valueView.setTextColor(DisplayUtils.getResources().getColor(filterColorId));
    }
}
