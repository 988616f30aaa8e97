/*
 * Wraps AutosBookingWidgetViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of String;
 * the instance get() and the static provide() run the same null-checked call.
 */
package olx.com.autosposting.presentation.bookingwidget.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AutosBookingWidgetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(
        AutosBookingWidgetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized only when INSTANCE is first read, so the shared factory is
     * built lazily and only once.
     */
    private static final AutosBookingWidgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutosBookingWidgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
