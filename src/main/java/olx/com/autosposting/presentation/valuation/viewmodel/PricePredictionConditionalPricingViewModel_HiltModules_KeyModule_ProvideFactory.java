/*
 * Adapts PricePredictionConditionalPricingViewModel_HiltModules.KeyModule.provide() to Dagger's
 * Factory of String; get() calls provide(), which returns the module's value after a null check.
 */
package olx.com.autosposting.presentation.valuation.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class PricePredictionConditionalPricingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // If the module yields null, this call throws, so no null key reaches the injection graph.
    return Preconditions.checkNotNullFromProvides(
        PricePredictionConditionalPricingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PricePredictionConditionalPricingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PricePredictionConditionalPricingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
