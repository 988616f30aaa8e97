/*
 * Hands Dagger the String from ProgressiveAttributeValueViewModel_HiltModules.KeyModule; get()
 * forwards to provide(), where the module call is made and checked.
 */
package olx.com.autosposting.presentation.valuation.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ProgressiveAttributeValueViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides rejects a null module result with an exception rather than
    // returning it.
    return Preconditions.checkNotNullFromProvides(
        ProgressiveAttributeValueViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ProgressiveAttributeValueViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgressiveAttributeValueViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
