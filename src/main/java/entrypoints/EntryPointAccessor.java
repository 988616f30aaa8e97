package entrypoints;

import dagger.hilt.EntryPoints;
import di.AppComponent;

/** The app component's entry point of the given type (asked through a context or the component itself). */
public final class EntryPointAccessor {

    private EntryPointAccessor() {
    }

    public static <T> T get(Object context, Class<T> entryPoint) {
        return EntryPoints.get(AppComponent.services, entryPoint);
    }
}
