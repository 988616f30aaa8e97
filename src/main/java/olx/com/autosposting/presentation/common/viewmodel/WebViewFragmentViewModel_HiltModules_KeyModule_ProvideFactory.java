/*
 * Turns WebViewFragmentViewModel_HiltModules.KeyModule.provide() into a Dagger Factory of String;
 * the factory holds no state, so each call reads the module again.
 */
package olx.com.autosposting.presentation.common.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class WebViewFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Throws if the module returns null, so the Factory only ever yields non-null strings.
    return Preconditions.checkNotNullFromProvides(
        WebViewFragmentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WebViewFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebViewFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
