/*
 * Builds LeadTrackerCarImageDetailViewModel for Dagger with no injected arguments; nothing is
 * cached, so every get() returns a new view model.
 */
package olx.com.autosposting.presentation.leadtracker.viewmodel;

import dagger.internal.Factory;

public final class LeadTrackerCarImageDetailViewModel_Factory implements Factory<LeadTrackerCarImageDetailViewModel> {
  @Override
  public LeadTrackerCarImageDetailViewModel get() {
    return newInstance();
  }

  /**
   * Static entry point that calls the no-argument constructor, so direct callers and get() build
   * the view model the same way.
   */
  public static LeadTrackerCarImageDetailViewModel newInstance() {
    return new LeadTrackerCarImageDetailViewModel();
  }

  private static final class InstanceHolder {
    private static final LeadTrackerCarImageDetailViewModel_Factory INSTANCE = new LeadTrackerCarImageDetailViewModel_Factory();
  }
}
