/*
 * Event carrying a newly resolved country and, optionally, the country it replaced. The previous
 * country is set after construction and stays null otherwise.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Country;

public class CountryChangedEvent {
    private Country previousCountry;
    private Country country;

    public CountryChangedEvent(Country country) {
        this.country = country;
    }

    public void setPreviousCountry(Country previousCountry) {
        this.previousCountry = previousCountry;
    }

    public Country getCountry() {
        return country;
    }
}
