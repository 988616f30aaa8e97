package olx.com.autosposting.presentation.inspection.viewmodel;

import views.BaseFieldView;

import fragments.BaseFragment;

/**
 * Implements BaseFragment only to expose get(); the instance carries no fields, so any instance
 * behaves identically.
 */
public final class UserConsentConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return BaseFieldView.checkProvided(
        UserConsentConfirmationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UserConsentConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserConsentConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
