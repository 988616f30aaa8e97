/*
 * Base row for one filter value: it shows the value, its count in parentheses and a hidden
 * checkbox, and forwards container taps with the value and position from the last bind. Subclasses
 * call this bind first and then adjust color, weight or the checkbox. They override isDefaultValue
 * to mark an all-values entry and use isSelected to compare against the filter's user value.
 */
package unnamed;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

public class FilterValueViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected TextView valueView;
    protected TextView countView;
    protected CheckBox checkBox;

    private FilterValueListener listener;
    private FilterValue filterValue;
    private int position;

    public FilterValueViewHolder2(View itemView, FilterValueListener listener) {
        super(itemView);

        this.listener = listener;
        bindViews(itemView);
    }

    private void bindViews(View view) {
        valueView = (TextView) view.findViewById(R.id.filter_value);
        countView = (TextView) view.findViewById(R.id.filter_count);
        checkBox = (CheckBox) view.findViewById(R.id.filter_checkbox);

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
        container.setOnClickListener(this);
    }

    public void bind(FilterValue filterValue, int position, Filter filter) {
        this.position = position;
        this.filterValue = filterValue;

        valueView.setText(filterValue.getValue());

        // The base isDefaultValue always returns false, so here every value gets normal weight and
        // a visible count; an override returning true gives bold text and no count.
        int style = isDefaultValue(filterValue) ? Typeface.BOLD : Typeface.NORMAL;
        int visibility = isDefaultValue(filterValue) ? View.GONE : View.VISIBLE;
        valueView.setTypeface(null, style);
        countView.setVisibility(visibility);
        countView.setText(DisplayUtils.getResources().getString(R.string.between_parentheses, DeviceInfo.formatNumber(filterValue.getCount())));
        // The checkbox is hidden on every bind; subclasses that need it make it visible after
        // calling super.
        checkBox.setVisibility(View.GONE);
    }

    public boolean isDefaultValue(FilterValue filterValue) {
        return false;
    }

    protected boolean isSelected(FilterValue filterValue, Filter filter) {
        // A null filter, value or user value means not selected; the match ignores case, so "ABC"
        // equals "abc".
        return filter != null && filterValue != null && filter.getUserValue() != null
                && filter.getUserValue().getValue().equalsIgnoreCase(filterValue.getValue());
    }

    @Override
    public void onClick(View view) {
        listener.onFilterValueSelected(filterValue, position, view);
    }

}
