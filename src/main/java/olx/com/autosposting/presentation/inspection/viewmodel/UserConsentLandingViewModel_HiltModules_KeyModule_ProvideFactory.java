package olx.com.autosposting.presentation.inspection.viewmodel;

import views.BaseFieldView;

import fragments.BaseFragment;

public final class UserConsentLandingViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return BaseFieldView.checkProvided(
        UserConsentLandingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: loading the enclosing factory does not create INSTANCE; the nested class is
   * initialized on first use.
   */
  private static final class InstanceHolder {
    private static final UserConsentLandingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserConsentLandingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
