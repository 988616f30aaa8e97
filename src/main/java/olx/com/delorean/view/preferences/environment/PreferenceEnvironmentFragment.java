/*
 * Lets the user switch the app between production, staging and a custom host with a radio group,
 * and opens the custom headers screen. Each checked-state change goes to EnvironmentPresenter. The
 * presenter sends state back through the EnvironmentView callbacks. The presenter gets this view
 * in initializeViews, is started on every onResume and is released in onDestroy. While the
 * presenter sets buttons itself, it can silence the three change handlers with disableListeners,
 * so its own setChecked calls are not reported back as user choices. Back navigation is refused,
 * with a snackbar, whenever the presenter says the screen cannot be left.
 */
package olx.com.delorean.view.preferences.environment;

import base.BaseFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.norravia.olx.R;

import d70.EnvironmentPresenter;

import olx.com.delorean.view.preferences.customHeaders.PreferenceCustomHeadersFragment;

import utils.SnackbarUtils;

public class PreferenceEnvironmentFragment extends BaseFragment implements d70.EnvironmentView {

    /**
     * One presenter per fragment instance; it has no view until initializeViews attaches this
     * fragment.
     */
    EnvironmentPresenter presenter = new EnvironmentPresenter();
    @BindView(R.id.preference_environment_list) RadioGroup environment;
    @BindView(R.id.preference_environment_list_production) RadioButton production;
    @BindView(R.id.preference_environment_list_staging) RadioButton staging;
    @BindView(R.id.preference_environment_list_custom) RadioButton custom;
    @BindView(R.id.custom_environment_input_container) ViewGroup customEnvironmentInputContainer;
    @BindView(R.id.custom_environment_input) EditText customEnvironmentInput;

    /**
     * While true, the three checked-change handlers return without calling the presenter. Only
     * disableListeners and enableListeners change it.
     */
    private boolean suppressListeners = false;

    public int getTitleResId() {
        return R.string.preference_environment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_preference_environment;
    }

    @Override
    protected void initializeViews() {
        presenter.setView(this);
    }

    // Environment ids passed to the presenter: 1 staging, 2 production, 3 custom
    @OnCheckedChanged(R.id.preference_environment_list_production)
    public void onProductionChanged(boolean selected) {
        if (suppressListeners){
            return;
        }
        // Runs on both check and uncheck, so picking another button reports false for the old one
        // and true for the new one.
        presenter.selectEnvironment(selected, 2);
    }

    @OnCheckedChanged(R.id.preference_environment_list_staging)
    public void onStagingChanged(boolean selected) {
        if (suppressListeners){
            return;
        }
        presenter.selectEnvironment(selected, 1);
    }

    @OnCheckedChanged(R.id.preference_environment_list_custom)
    public void onCustomChanged(boolean selected) {
        if (suppressListeners){
            return;
        }
        presenter.selectEnvironment(selected, 3);
    }

    @Override
    public void setCustomEnvironment(boolean selected, String entity) {
        // Only the visible branch writes the text; hiding the input leaves whatever text it
        // already holds.
        if (selected) {
            customEnvironmentInputContainer.setVisibility(View.VISIBLE);
            customEnvironmentInput.setText(entity);
        } else {
            customEnvironmentInputContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCustomEnvironmentSelected(boolean selected, String entity) {
        // setChecked fires onCustomChanged when the state actually changes, unless the presenter
        // has disabled listeners first.
        custom.setChecked(selected);
        setCustomEnvironment(selected, entity);
    }

    @Override
    public void setProductionChecked(boolean productionChecked) {
        production.setChecked(productionChecked);
    }

    @Override
    public void setStagingChecked(boolean stagingChecked) {
        staging.setChecked(stagingChecked);
    }

    @Override
    public void updateTitle() {
        getNavigationActivity().getToolbar().setTitle(getTitleResId());
    }

    @Override
    public boolean canDoOnBackPressed() {
        // A false result keeps the user on this screen and shows an alert anchored on the radio
        // group.
        boolean canLeave = presenter.canLeave();
        if (!canLeave){
            SnackbarUtils.show(environment, R.string.preference_environment_alert, 0);
        }
        return canLeave;
    }

    @Override
    public void disableListeners() {
        suppressListeners = true;
    }

    @Override
    public void enableListeners() {
        suppressListeners = false;
    }

    @OnClick(R.id.custom_environment_input_save)
    public void onCustomEnvironmentSave () {
        // Whitespace-only input counts as empty, so only the field error is shown and nothing is
        // saved.
        if (customEnvironmentInput.getText().toString().trim().isEmpty()) {
            customEnvironmentInput.setError("Host URL cannot be empty");
        } else {
            // The trimmed text is saved, so "  host  " is stored as "host". The confirmation toast
            // follows the call directly.
            presenter.saveCustomHost(customEnvironmentInput.getText().toString().trim());
            Toast.makeText(getContext(), R.string.preference_custom_environment_save, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.custom_header_input)
    public void onEnterCustomHeaders(){
        addFragment(R.id.frameContent, new PreferenceCustomHeadersFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again every time the screen returns to the foreground, for example after coming
        // back from the custom headers screen.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the framework's own destroy handling.
        presenter.onDestroy();
        super.onDestroy();
    }
}
