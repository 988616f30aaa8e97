package entrypoints;

import olx.com.delorean.domain.service.UpdateCountryConfigurationService;

/** What the app's screens take from its component outside injection. */
public interface AppEntryPoint {

    UpdateCountryConfigurationService countryConfigurationUseCase();
}
