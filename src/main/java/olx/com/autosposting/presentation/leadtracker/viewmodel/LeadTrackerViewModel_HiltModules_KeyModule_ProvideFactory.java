/*
 * Supplies the String from LeadTrackerViewModel_HiltModules.KeyModule to Dagger, with get()
 * delegating to the static provide().
 */
package olx.com.autosposting.presentation.leadtracker.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class LeadTrackerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // The module value passes through checkNotNullFromProvides, which throws instead of returning
    // null.
    return Preconditions.checkNotNullFromProvides(
        LeadTrackerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LeadTrackerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeadTrackerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
