/*
 * Shows filter values in a RecyclerView by inflating one shared row layout and wrapping it in a
 * holder class picked by the ViewType fixed at construction, not by position. Each bind passes the
 * value, its position and the current Filter to the holder, and getCheckedValues reads back the
 * isChecked flags on the values.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.FilterValue;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterValueViewHolder2> {

  public static enum ViewType {BRAND, MODEL, LOCATION_CITY, LOCATION_STATE, LOCATION_NEIGHBORHOOD}

  private ArrayList<FilterValue> values = new ArrayList<FilterValue>();
  private FilterValueListener callback;
  private Filter filter;
  private ViewType viewType;


  public FilterAdapter(FilterValueListener callback, ViewType viewType, Filter filter) {
    this.callback = callback;
    this.viewType = viewType;
    this.filter = filter;
  }

  /**
   * Does not notify, so rows already bound keep the old filter until they are bound again.
   */
  public void setFilter(Filter filter) {
    this.filter = filter;
  }

  /**
   * Replaces the list reference rather than copying it, so later changes to the caller's list show
   * up here; values must not be null because getItemCount and binding read it directly.
   */
  public void setValues(ArrayList<FilterValue> values) {
    this.values = values;
    notifyDataSetChanged();
  }


  @Override
  public FilterValueViewHolder2 onCreateViewHolder(final ViewGroup viewGroup, final int i) {
    return createFilterViewHolder(viewGroup, i);
  }

  public FilterValueViewHolder2 createFilterViewHolder(final ViewGroup viewGroup, final int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_fullscreen_filter,
                                                                    viewGroup, false);
    // LOCATION_CITY and LOCATION_STATE share the city holder, and the row layout is the same for
    // every type.
    switch (viewType) {
      case BRAND:
        return new FilterValueViewHolder(view, callback);
      case MODEL:
        return new ModelFilterViewHolder(view, callback);
      case LOCATION_CITY:
      case LOCATION_STATE:
        return new CityFilterViewHolder(view, callback);
      case LOCATION_NEIGHBORHOOD:
        return new NeighborhoodFilterViewHolder(view, callback);
      default:
        return new FilterValueViewHolder2(view, callback);
    }
  }

  @Override
  public void onBindViewHolder(final FilterValueViewHolder2 filterViewHolder, final int i) {
    bindFilterViewHolder(filterViewHolder,  i);
  }

  public void bindFilterViewHolder(final FilterValueViewHolder2 filterViewHolder, final int i){
    filterViewHolder.bind(values.get(i), i, filter);
  }

  @Override
  public int getItemCount(){
    return values.size();
  }

  public ArrayList<FilterValue> getCheckedValues() {
    // Builds a new list in the adapter's order, so removing from it leaves the adapter untouched;
    // it is empty when nothing is checked.
    final ArrayList<FilterValue> checked = new ArrayList<FilterValue>();
    for (FilterValue value : values) {
      if (value.isChecked) {
        checked.add(value);
      }
    }
    return checked;
  }

}
