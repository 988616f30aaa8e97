/*
 * The country screen as the presenter drives it: it titles itself, then shows the loaded list.
 */
package olx.com.delorean.view.preferences.country;

import java.util.List;

import models.CountryItem;

/** The developer preferences' country screen. */
public interface PreferenceCountryView {
    void showCountries(List<CountryItem> countries);

    void updateToolbarTitle();
}
