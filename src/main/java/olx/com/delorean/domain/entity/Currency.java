package olx.com.delorean.domain.entity;

/** A currency an amount is given in, with the locale its amounts are written in (empty: the user's). */
public class Currency {

    private final String locale;

    public Currency(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}
