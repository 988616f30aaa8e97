/*
 * Gives Dagger the String produced by AutosPostingParentViewModel_HiltModules.KeyModule, routed
 * through provide() so get() and direct static callers share one null check.
 */
package olx.com.autosposting.presentation.common.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AutosPostingParentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(
        AutosPostingParentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The JVM creates this instance when INSTANCE is first accessed and not before, because the
     * holder class is initialized only then.
     */
    private static final AutosPostingParentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutosPostingParentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
