/*
 * Lists every ISO country code with its name, and stores or reads one chosen code under a single
 * key of the default SharedPreferences; the singleton keeps no other state, so each read goes back
 * to the preference.
 */
package tw;

import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import di.AppComponent;

import models.CountryItem;

/** The countries there are, and the one the developer preferences chose (kept as a setting). */
public class CountryLocationProvider {

    private static final String COUNTRY = "dev_country";
    private static final CountryLocationProvider INSTANCE = new CountryLocationProvider();

    public static CountryLocationProvider getInstance() {
        return INSTANCE;
    }

    public List<CountryItem> getCountries() {
        List<CountryItem> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // An empty language leaves a locale that carries only the country, so
            // getDisplayCountry gives just the country's name in the device's language.
            countries.add(new CountryItem(code, new Locale("", code).getDisplayCountry()));
        }
        return countries;
    }

    public void setCountry(CountryItem country) {
        PreferenceManager.getDefaultSharedPreferences(AppComponent.context).edit().putString(COUNTRY, country.getCode()).apply();
    }

    public String getCountryName() {
        // Before any setCountry, the default locale's country code stands in; when that is empty,
        // the returned name is empty too.
        String code = PreferenceManager.getDefaultSharedPreferences(AppComponent.context).getString(COUNTRY, Locale.getDefault().getCountry());
        return new Locale("", code).getDisplayCountry();
    }
}
