/*
 * Exposes the String from AutoBookingConfigViewModel_HiltModules.KeyModule to Dagger; get()
 * forwards to provide(), which checks the value before returning it.
 */
package olx.com.autosposting.presentation.common.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AutoBookingConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Any null returned by the module is rejected with an exception, so callers of get() or
    // provide() never receive null.
    return Preconditions.checkNotNullFromProvides(
        AutoBookingConfigViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AutoBookingConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoBookingConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
