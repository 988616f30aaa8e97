package olx.com.delorean.domain.service;

/** Keeps the configuration of the user's country (its feature toggles) up to date. */
public interface UpdateCountryConfigurationService {

    void checkAndUpdateCountryConfiguration();
}
