package olx.com.autosposting.presentation.bookingdeeplink;

import views.BaseFieldView;

import fragments.BaseFragment;

public final class AutosPostingDeeplinkViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return BaseFieldView.checkProvided(
        AutosPostingDeeplinkViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Nested holder defers creating the single factory instance until the holder class is first
   * initialized by the JVM.
   */
  private static final class InstanceHolder {
    private static final AutosPostingDeeplinkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutosPostingDeeplinkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
