package olx.com.autosposting.presentation.leadtracker.viewmodel;

import views.BaseFieldView;

import fragments.BaseFragment;

public final class LeadTrackerCarDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  /**
   * No arguments and no state, so repeated calls differ only if KeyModule.provide() itself returns
   * different values.
   */
  public static String provide() {
    return BaseFieldView.checkProvided(
        LeadTrackerCarDetailsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LeadTrackerCarDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeadTrackerCarDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
