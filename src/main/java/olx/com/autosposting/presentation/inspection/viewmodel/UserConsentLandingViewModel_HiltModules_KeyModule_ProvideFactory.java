/*
 * Provides the String from UserConsentLandingViewModel_HiltModules.KeyModule as a Dagger Factory,
 * with get() simply delegating to the static provide().
 */
package olx.com.autosposting.presentation.inspection.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class UserConsentLandingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides fails fast on a null from the module, so the key is non-null on
    // both paths.
    return Preconditions.checkNotNullFromProvides(
        UserConsentLandingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UserConsentLandingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserConsentLandingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
