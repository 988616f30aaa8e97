/*
 * Shows a list of City values in a RecyclerView, one viewholder_location row each: every
 * LocationCityViewHolder receives the select listener when created, and bindCityViewHolder fills
 * it from the city at that position.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.ui.viewholder.LocationCityViewHolder;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter {

	public interface CitySelectListener {
		void onCitySelected(City city);
	}

	private List<City> cities;
	private CitySelectListener listener;

	public CityListAdapter(List<City> cities, CitySelectListener listener) {
		this.cities = cities;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCityViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder returns only LocationCityViewHolder, whatever
		// the view type.
		bindCityViewHolder((LocationCityViewHolder) holder, position);
	}

	/**
	 * The parameter named position receives the view type from onCreateViewHolder and is not read.
	 */
	public LocationCityViewHolder createCityViewHolder(ViewGroup parent, int position) {
		final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		final View view = layoutInflater.inflate(R.layout.viewholder_location, parent, false);
		return new LocationCityViewHolder(view, listener);
	}

	public void bindCityViewHolder(LocationCityViewHolder holder, int position) {
		City city = cities.get(position);
		// A null entry in the list skips bindCity.
		if (city != null) {
			holder.bindCity(city);
		}
	}

	@Override
	public int getItemCount() {
		// The list is kept by reference as passed; a null list counts as zero rows.
		return cities == null ? 0 : cities.size();
	}
}
