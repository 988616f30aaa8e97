/*
 * Preference screen that lists countries in a RecyclerView and passes a tapped country to a
 * presenter built from the app-wide component's country and preference repositories and
 * schedulers. The presenter is created in onCreate, given this view in initializeViews, started on
 * every resume and destroyed in onDestroy, and it hands the list back through showCountries. After
 * a selection the bottom navigation is hidden and back navigation is refused with a snackbar.
 */
package olx.com.delorean.view.preferences.country;

import base.BaseFragment;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;

import countrylist.CountryAdapter;

import di.AppComponent;

import java.util.List;

import utils.SnackbarUtils;

import models.CountryItem;

public class PreferenceCountryFragment extends BaseFragment implements
    CountryAdapter.CountryClickListener, PreferenceCountryView {

  @BindView(R.id.preference_countries_list)
  protected RecyclerView list;

  PreferenceCountryPresenter presenter;

  // Becomes false once a country has been selected, which blocks leaving the screen.
  private boolean canExit = true;

  @Override
  public void showCountries(List<CountryItem> countries) {
    // A new animator, layout manager and adapter are built on each call, so a repeated delivery
    // replaces the whole list instead of merging into it.
    list.setItemAnimator(new DefaultItemAnimator());
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    list.setLayoutManager(layoutManager);
    CountryAdapter adapter = new CountryAdapter();
    adapter.setItems(countries);
    adapter.setClickListener(this);
    list.setAdapter(adapter);
  }

  @Override
  public boolean canDoOnBackPressed() {
    // The snackbar is only a notice; the result is canExit as it stands.
    if (!canExit) {
      SnackbarUtils.show(list, R.string.preference_environment_alert, 0);
    }
    return canExit;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppComponent component = AppComponent.instance;
    presenter = new PreferenceCountryPresenter(
        component.getCountryRepository(),
        component.getPreferenceRepository(), component.getSchedulers());
  }

  @Override
  public void onDestroy() {
    presenter.onDestroy();
    super.onDestroy();
  }

  public int getTitleRes() {
    return R.string.preference_country;
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_preference_country;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on each resume, not only the first, so returning to the screen starts the presenter
    // again.
    presenter.start();
  }

  @Override
  protected void initializeViews() {
    presenter.setView(this);
  }

  @Override
  public void onCountrySelected(CountryItem country) {
    AppComponent.navigationController.setBottomNavigationVisible(false, false);
    presenter.selectCountry(country);
    // Set after the selection is handed on and never reset in this class, so canDoOnBackPressed
    // returns false from here on.
    canExit = false;
  }

  @Override
  public void updateToolbarTitle() {
    getNavigationActivity().getToolbar().setTitle(getTitleRes());
  }
}
