/*
 * Shows a neighborhood filter value with a checkbox for every value except the all-neighborhoods
 * default. The checked state lives on the bound FilterValue's isChecked field, written by both row
 * taps and checkbox changes.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

public class NeighborhoodFilterViewHolder extends FilterValueViewHolder2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Own reference to the bound value, kept because the base class's field is private.
     */
    private FilterValue filterValue2;

    public NeighborhoodFilterViewHolder(View itemView, FilterValueListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bind(FilterValue filterValue, int position, Filter filter) {
        super.bind(filterValue, position, filter);
        this.filterValue2 = filterValue;

        int color = isSelected(filterValue, filter) ? R.color.accent : R.color.filters_text_color;
        valueView.setTextColor(DisplayUtils.getResources().getColor(color));

        if(isDefaultValue(filterValue)) {
            checkBox.setVisibility(View.GONE);
        } else {
            // The change listener is attached before setChecked, so any callback that setChecked
            // fires just writes the value read from filterValue back to it.
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setChecked(filterValue.isChecked);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isDefaultValue(FilterValue filterValue) {
        return DisplayUtils.getString(R.string.all_neighborhoods).equalsIgnoreCase(filterValue.getValue());
    }

    @Override
    public void onClick(View view) {
        // Flips the checkbox: isChecked is stored first, and the listener call in super.onClick
        // then sees the new state.
        boolean isChecked = !checkBox.isChecked();
        filterValue2.isChecked = isChecked;
        checkBox.setChecked(isChecked);
        super.onClick(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        filterValue2.isChecked = b;
    }

}
