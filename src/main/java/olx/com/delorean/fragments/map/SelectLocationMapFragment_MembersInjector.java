/*
 * Field setters for the fragment's injected dependencies, each assigning the value as given. They
 * live in the fragment's package because those fields are package-private.
 */
package olx.com.delorean.fragments.map;

import android.content.Context;

import inject.Injector;

import com.syletia.panamera.domain.buyers.filter.repository.FilterRepository;
import com.syletia.panamera.domain.buyers.location.usecase.GetLocationUseCase;

public final class SelectLocationMapFragment_MembersInjector implements Injector<SelectLocationMapFragment> {

    /**
     * Must run before startLocationService or onDestroy, since both use the use case directly.
     */
    public static void injectGetLocationUseCase(SelectLocationMapFragment instance, GetLocationUseCase getLocationUseCase) {
        instance.getLocationUseCase = getLocationUseCase;
    }

    public static void injectFilterRepository(SelectLocationMapFragment instance, FilterRepository filterRepository) {
        instance.filterRepository = filterRepository;
    }

    /**
     * Needed by onCreate, which initializes Maps with this context.
     */
    public static void injectAppContext(SelectLocationMapFragment instance, Context appContext) {
        instance.appContext = appContext;
    }
}
