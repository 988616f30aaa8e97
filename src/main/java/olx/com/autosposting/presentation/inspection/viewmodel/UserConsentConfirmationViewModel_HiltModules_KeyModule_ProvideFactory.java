package olx.com.autosposting.presentation.inspection.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * Implements Factory only to expose get(); the instance carries no fields, so any instance
 * behaves identically.
 */
public final class UserConsentConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(
        UserConsentConfirmationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UserConsentConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserConsentConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
