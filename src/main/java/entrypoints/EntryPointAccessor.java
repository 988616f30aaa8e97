package entrypoints;

import android.content.Context;

import dagger.hilt.EntryPoints;
import di.AppComponent;

/** The app component's entry point of the given type. */
public final class EntryPointAccessor {

    private EntryPointAccessor() {
    }

    public static <T> T get(Context context, Class<T> entryPoint) {
        return EntryPoints.get(AppComponent.services, entryPoint);
    }
}
