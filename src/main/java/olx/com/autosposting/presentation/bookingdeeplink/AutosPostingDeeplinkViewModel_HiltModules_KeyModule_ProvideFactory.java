/*
 * Hands Dagger a String taken from AutosPostingDeeplinkViewModel_HiltModules.KeyModule. get()
 * delegates to the static provide(), so both routes return the same checked value.
 */
package olx.com.autosposting.presentation.bookingdeeplink;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AutosPostingDeeplinkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // A null from the module makes checkNotNullFromProvides throw here rather than passing null
    // onward.
    return Preconditions.checkNotNullFromProvides(
        AutosPostingDeeplinkViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AutosPostingDeeplinkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutosPostingDeeplinkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
