package configuration;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import olx.com.delorean.domain.service.UpdateCountryConfigurationService;

/** Entry point to the country configuration for screens that are not injected. */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface CountryConfigurationManager {

    UpdateCountryConfigurationService getCountryConfigurationManager();
}
