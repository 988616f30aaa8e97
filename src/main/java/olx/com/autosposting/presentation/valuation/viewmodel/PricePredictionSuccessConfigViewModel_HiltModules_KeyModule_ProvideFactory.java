/*
 * Provides the String from PricePredictionSuccessConfigViewModel_HiltModules.KeyModule through
 * Dagger's Factory interface, sharing one null-checked path between get() and the static
 * provide().
 */
package olx.com.autosposting.presentation.valuation.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class PricePredictionSuccessConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(
        PricePredictionSuccessConfigViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created lazily the first time INSTANCE is read, because the holder class is initialized only
     * then.
     */
    private static final PricePredictionSuccessConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PricePredictionSuccessConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
