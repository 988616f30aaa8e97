/*
 * Shows a list of developer preference entries and passes clicks on them to the hosting activity.
 * During view setup, the recycler taken from rvdTesting gets a linear layout manager and a
 * PreferenceAdapter with this fragment as listener. It is then filled with eight items, each
 * tagged with a string key. The environment and country summaries are computed from
 * ApplicationSettings and CountryLocationProvider when the list is built. A click sends the item's
 * id to the activity, which must implement PreferenceNavigator because onAttach casts the context
 * to it. onDestroyView releases the adapter and detaches the recycler.
 */
package olx.com.delorean.view.preferences.preference;

import base.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.common.infrastruture.repository.ApplicationSettings;
import com.syletia.panamera.domain.users.common.repository.FeatureToggleService;

import java.util.ArrayList;

import olx.com.delorean.domain.entity.IListItem;
import olx.com.delorean.domain.repository.DevUserRepository;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.view.RecyclerViewDelorean;
import olx.com.delorean.view.RecyclerViewWithEmptyView;

import pt.PreferenceAdapter;

import s50.PreferenceItem;

import tw.CountryLocationProvider;

import navigator.PreferenceNavigator;

public class PreferenceFragment extends BaseFragment implements PreferenceAdapter.PreferenceItemListener {

    ABTestService abTestService;
    /**
     * Created with the fragment and read by getEnvironmentSummary to describe the current
     * environment.
     */
    ApplicationSettings applicationSettings = new ApplicationSettings();
    DevUserRepository devUserRepository;
    FeatureToggleService featureToggleService;
    @BindView(R.id.preference_testing_list)
    RecyclerViewDelorean rvdTesting;
    @BindView(R.id.preference_testing)
    View preferenceTesting;

    /**
     * Null until setUpList takes it from rvdTesting; onDestroyView depends on it having been set.
     */
    private RecyclerViewWithEmptyView recyclerView;
    private PreferenceNavigator navigationListener;
    private PreferenceAdapter adapter;

    /**
     * Items appear in the order they are added. Summaries are computed once here, so they reflect
     * the settings at the time the view was set up.
     */
    private void populateItems() {
        ArrayList<IListItem> items = new ArrayList<>();
        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("environment")
                .setTitle(getString(R.string.preference_environment))
                .setSummary(getEnvironmentSummary())
                .build());

        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("country")
                .setTitle(getString(R.string.preference_country))
                .setSummary(getCountrySummary())
                .build());

        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("debug")
                .setTitle(getString(R.string.preference_debug))
                .build());

        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("android")
                .setTitle(getString(R.string.preference_android))
                .setSummary(getNavigationActivity().getPackageName())
                .build());

        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("ab_testing")
                .setTitle(getString(R.string.preference_ab_testing))
                .build());

        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("relevance")
                .setTitle(getString(R.string.preference_relevance))
                .build());

        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("custom_headers")
                .setTitle(getString(R.string.preference_custom_headers))
                .build());

        items.add(new PreferenceItem.Builder()
                .setIcon(R.drawable.ic_hidden_preference)
                .setKey("auto_posting")
                .setTitle(getString(R.string.preference_autos_posting))
                .build());

        // Relies on setUpAdapter having already created the adapter, which setUpList ensures by
        // calling it first.
        adapter.setItems(items);
    }

    private void setUpAdapter() {
        adapter = new PreferenceAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the activity's toolbar, so the title is set only once the activity exists.
        getNavigationActivity().getToolbar().setTitle(getTitleResId());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement
        // PreferenceNavigator.
        navigationListener = (PreferenceNavigator) context;
    }

    @Override
    public void onDestroyView() {
        // The adapter is released while it is still attached, and only then are the listener and
        // adapter cleared, before the framework destroys the view.
        recyclerView.release(recyclerView.getAdapter());
        recyclerView.setOnContentChangeListener(null);
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Protected hook so a subclass can choose another layout manager.
     */
    protected void setLayoutManager(RecyclerViewWithEmptyView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getNavigationActivity()));
    }

    public String getEnvironmentSummary() {
        String environment;
        // Production is checked first, then staging. Otherwise the custom label is joined with the
        // stored host, so host "h" gives "<custom label>: h".
        if (applicationSettings.isOnProduction())
            environment = getString(R.string.preference_environment_production);

        else if (applicationSettings.isOnStaging())
            environment = getString(R.string.preference_environment_staging);

        else
            environment = getString(R.string.preference_environment_custom) + ": "
                    + applicationSettings.getCustomHostURL();
        return environment;
    }

    protected void setUpList() {
        recyclerView = rvdTesting.getList();
        recyclerView.setNeedToShow(false);
        // Order matters: layout manager, then adapter, then items, because populateItems writes
        // into the adapter.
        setLayoutManager(recyclerView);
        setUpAdapter();
        populateItems();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_preference;
    }

    @Override
    protected void initializeViews() {
        setUpList();
    }

    @Override
    public void onItemClick(IListItem item) {
        // Which screen opens for the item's id is decided entirely by the activity.
        navigationListener.onPreferenceSelected(item.getId());
    }

    protected int getTitleResId() {
        return R.string.nav_preferences;
    }

    public String getCountrySummary(){
        // Read from the shared provider on each call.
        return CountryLocationProvider.getInstance().getCountryName();
    }

}
