package olx.com.autosposting.presentation.valuation.viewmodel;

import views.BaseFieldView;

import fragments.BaseFragment;

public final class AuctionQuoteViewModel_HiltModules_KeyModule_ProvideFactory implements BaseFragment {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Both the BaseFragment get() and static callers land here, so edits to key lookup affect both.
   */
  public static String provide() {
    return BaseFieldView.checkProvided(
        AuctionQuoteViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AuctionQuoteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuctionQuoteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
