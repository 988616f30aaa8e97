/*
 * Keeps two lists: allCities holds the full set, while the adapter's item list from getItems()
 * holds what the current filter matched. The Filter computes matches from allCities in
 * performFiltering and replaces the item list in publishResults, so the full set survives any
 * number of narrowing searches.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.ui.views.CityItemView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Cities adapter, filterable by name ignoring case and diacritics.
 */
public class CitiesAdapter extends BaseListAdapter<City> implements Filterable {
	
	/**
	 * Unfiltered source for every search; only the constructor and setItems change it.
	 */
	private final ArrayList<City> allCities = new ArrayList<City>();

	public CitiesAdapter(Context ctx, ArrayList<City> cities){
		super(ctx, cities);
		if (cities != null) {
			allCities.addAll(cities);
		}
	}
	
	/**
	 * Resets both the full set and the filtered list to the new cities, which drops any filter in
	 * effect.
	 */
	public void setItems(ArrayList<City> cities){
		allCities.clear();
		allCities.addAll(cities);
		getItems().clear();
		getItems().addAll(cities);
		notifyDataSetChanged();
	}

	@Override
	public View createView(Context ctx, ViewGroup viewGroup, int position) {
		CityItemView view = new CityItemView(ctx);
		return view;
	}

	@Override
	protected void bindView(View view, City city, int position) {
		CityItemView categoryItemView = (CityItemView) view;
		categoryItemView.setData(city);
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// A search with zero matches leaves the list empty and invalidates the data set
				// instead of signalling a plain change.
				getItems().clear();
				if (results.count == 0) {
					notifyDataSetInvalidated();
				} else {
					getItems().addAll((ArrayList<City>)results.values);
					notifyDataSetChanged();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Android runs performFiltering on a worker thread and publishResults on the UI
				// thread, so only the latter touches the adapter's list.
				ArrayList<City> result = filterCities(constraint);
				
				FilterResults filterResults = new FilterResults();
				filterResults.values = result;
				filterResults.count = result.size();
				return filterResults;
			}
			
		};
	}
	
	/**
	 * An empty or null constraint returns a copy of every city; otherwise both query and name are
	 * lowercased with Locale.US, decomposed to NFD and stripped of combining marks, then matched
	 * as a substring. For example "São" becomes "sao" and matches "Sao Paulo" and "São Paulo".
	 */
	private ArrayList<City> filterCities(CharSequence constraint){
		ArrayList <City> cities = new ArrayList<City>();
		if (TextUtils.isEmpty(constraint)){
			cities.addAll(allCities);
		} else {
			String cityName = constraint.toString().toLowerCase(Locale.US);
			cityName = Normalizer.normalize(cityName, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
			for (City city : allCities){
				String currentCityName = city.getName().toLowerCase(Locale.US); 
				currentCityName = Normalizer.normalize(currentCityName, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
				if (currentCityName.contains(cityName)){
					cities.add(city);
				}
			}
		}
		return cities;
	}

	@Override
	protected void initView(View view, City city, int position) {
	}
}
