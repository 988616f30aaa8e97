/*
 * Provides the String from ValuationAttributesViewModel_HiltModules.KeyModule as a Dagger Factory;
 * the static provide() does the work and get() delegates to it.
 */
package olx.com.autosposting.presentation.valuation.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ValuationAttributesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(
        ValuationAttributesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this instance when the holder class is first initialized, which happens on
     * the first read of INSTANCE.
     */
    private static final ValuationAttributesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ValuationAttributesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
