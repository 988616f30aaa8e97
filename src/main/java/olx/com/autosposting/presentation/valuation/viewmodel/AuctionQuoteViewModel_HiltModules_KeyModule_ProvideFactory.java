package olx.com.autosposting.presentation.valuation.viewmodel;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AuctionQuoteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Both the Factory get() and static callers land here, so edits to key lookup affect both.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(
        AuctionQuoteViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AuctionQuoteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuctionQuoteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
