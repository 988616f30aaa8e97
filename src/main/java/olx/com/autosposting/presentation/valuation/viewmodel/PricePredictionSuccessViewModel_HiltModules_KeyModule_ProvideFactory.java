/*
 * Exposes the String from PricePredictionSuccessViewModel_HiltModules.KeyModule as a stateless
 * Dagger Factory, so repeated get() calls each query the module again.
 */
package olx.com.autosposting.presentation.valuation.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class PricePredictionSuccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // A null from the module triggers an exception here, so both get() and provide() return only
    // non-null strings.
    return Preconditions.checkNotNullFromProvides(
        PricePredictionSuccessViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PricePredictionSuccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PricePredictionSuccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
