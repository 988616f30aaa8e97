package olx.com.autosposting.presentation.valuation.viewmodel;

import views.BaseFieldView;

import fragments.BaseFragment;

/**
 * Stateless factory for a String key; its get() and static provide() return the same result for
 * every caller.
 */
public final class ValuationAttributesViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return BaseFieldView.checkProvided(
        ValuationAttributesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ValuationAttributesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ValuationAttributesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
