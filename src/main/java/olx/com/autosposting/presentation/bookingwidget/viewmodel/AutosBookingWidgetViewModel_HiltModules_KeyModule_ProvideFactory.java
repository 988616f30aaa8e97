package olx.com.autosposting.presentation.bookingwidget.viewmodel;

import views.BaseFieldView;

import fragments.BaseFragment;

public final class AutosBookingWidgetViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Static so the key is reachable without a factory object; get() forwards here, so both routes
   * return the same value.
   */
  public static String provide() {
    return BaseFieldView.checkProvided(
        AutosBookingWidgetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AutosBookingWidgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutosBookingWidgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
