/*
 * Shows an array of countries through ArrayItemAdapter, creating CountryItemView rows and setting
 * each row's country on update.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.ui.views.CountryItemView;

/**
 * Implements country adapter.
 */
public class CountryAdapter extends ArrayItemAdapter<Country> {

	public CountryAdapter(Context ctx, Country[] countries){
		super(ctx, countries);
	}

	@Override
	public View createView(Context ctx, ViewGroup viewGroup, int position) {
		CountryItemView view = new CountryItemView(ctx);
		return view;
	}

	@Override
	protected void updateView(View view, Country country, int position) {
		// Relies on createView having produced a CountryItemView for every row.
		CountryItemView countryItemView = (CountryItemView) view;
		countryItemView.setData(country);
	}
}
