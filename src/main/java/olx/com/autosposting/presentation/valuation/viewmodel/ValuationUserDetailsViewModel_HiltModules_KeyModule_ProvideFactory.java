/*
 * Wraps ValuationUserDetailsViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of
 * String, with get() and provide() returning the same null-checked value.
 */
package olx.com.autosposting.presentation.valuation.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ValuationUserDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Throws if the module returns null, so callers can rely on a non-null key.
    return Preconditions.checkNotNullFromProvides(
        ValuationUserDetailsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ValuationUserDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ValuationUserDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
