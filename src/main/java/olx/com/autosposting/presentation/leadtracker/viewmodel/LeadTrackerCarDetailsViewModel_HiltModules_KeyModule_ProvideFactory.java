/*
 * Feeds Dagger the String from LeadTrackerCarDetailsViewModel_HiltModules.KeyModule; provide()
 * makes the module call and the null check, and get() only forwards to it.
 */
package olx.com.autosposting.presentation.leadtracker.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class LeadTrackerCarDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(
        LeadTrackerCarDetailsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created during class initialization of the holder on its first read, so there is at most one
     * such instance per class loader.
     */
    private static final LeadTrackerCarDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeadTrackerCarDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
