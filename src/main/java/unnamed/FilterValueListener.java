package unnamed;

import android.view.View;

import com.norravia.olx.api.smaug.model.FilterValue;

/**
 * General listener to get selected FilterValues
 */
public interface FilterValueListener {
    /**
     * Called when one FilterValue has been selected
     *
     * @param value The FilterValue
     * @param position The position in which it was selected in the list
     * @param view The view that was clicked
     */
    void onFilterValueSelected(FilterValue value, int position, View view);
}
