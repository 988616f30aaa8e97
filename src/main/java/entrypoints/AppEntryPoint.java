/*
 * Names three objects a screen can fetch from the app component without being injected: the
 * country configuration service, the dynamic form helper and the listener use case for dynamic
 * form post updates. Screens get them through EntryPointAccessor.get with this interface.
 */
package entrypoints;

import com.syletia.panamera.domain.seller.dynamic_form.entity.DynamicFormPostUpdateEntity;

import helpers.DynamicFormHelper;
import olx.com.delorean.domain.interactor.EventListenerUseCase;
import olx.com.delorean.domain.service.UpdateCountryConfigurationService;

/** What the app's screens take from its component outside injection. */
public interface AppEntryPoint {

    UpdateCountryConfigurationService countryConfigurationUseCase();

    DynamicFormHelper dynamicFormHelper();

    EventListenerUseCase<DynamicFormPostUpdateEntity> dynamicFormPostDataEventListenerUseCase();
}
