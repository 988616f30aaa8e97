package olx.com.autosposting.presentation.common.viewmodel;

import views.BaseFieldView;

import fragments.BaseFragment;

/**
 * Stateless factory: every call reads the key again from KeyModule, so nothing is cached here
 * between calls.
 */
public final class AutoBookingConfigViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return BaseFieldView.checkProvided(
        AutoBookingConfigViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AutoBookingConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoBookingConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
