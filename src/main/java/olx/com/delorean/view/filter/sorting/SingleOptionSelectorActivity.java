/*
 * Shows the options of one filter group as a list and hands the picked option back to the caller
 * as the activity result. The activity is the view side of a presenter: it supplies the option
 * group read from the launching intent through getOptionModel, fills the list in setUp, and packs
 * a choice into the result in setSelectionData before close ends the screen. Picking the distance
 * sort first goes through a location-permission helper, and the system's permission answer comes
 * back through onRequestPermissionsResult. Finishing the activity also releases its resources.
 */
package olx.com.delorean.view.filter.sorting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.filter.presentation_contract.SingleOptionSelectorContract;
import com.syletia.panamera.domain.buyers.filter.presentation_impl.SingleOptionSelectorPresenter;

import helpers.ActivityUtils;

import java.util.List;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;

import results.VoidResult;

import permissions.PermissionDialog;

import utils.NetworkUtils;
import utils.PermissionUtils2;

public class SingleOptionSelectorActivity extends BaseSortingActivity implements SingleOptionSelectorContract.IView, OptionsAdapter.OptionClickListener {

    /**
     * Filled in by the view binding when the layout is bound and cleared to null again on unbind.
     */
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * Stays null until onCreate assigns it, which is why getToolbarTitle checks for null.
     */
    SingleOptionSelectorPresenter presenter;

    /**
     * Goes straight to the presenter and skips the location-permission step that onOptionClicked
     * applies to the distance option.
     */
    public void selectOption(OptionModel optionModel) {
        presenter.chooseItem(optionModel);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public OptionsModel getOptionModel() {
        // The launcher must put a serializable OptionsModel under this key. If the intent has no
        // extras at all, getExtras returns null and this line throws.
        return (OptionsModel) getIntent().getExtras().getSerializable("com.norravia.EXTRA_OPTION_GROUP");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the platform finish call, so resources are released on every path that
        // finishes the activity, including close.
        releaseResources();
    }

    @Override
    public void onOptionClicked(OptionModel optionModel) {
        // Sorting by distance needs the location permission first
        if(optionModel.key.equals("asc-distance")){
            // The presenter is not told about the choice here; the helper takes over, and the
            // permission result comes back through onRequestPermissionsResult.
            LocationPermissionHelper.requestLocationForOption(this, optionModel);
        } else
            presenter.chooseItem(optionModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before setupViews and before getToolbarTitle can return a real
        // title. setView comes before start so the presenter has a view to call back into once it
        // starts.
        presenter = new SingleOptionSelectorPresenter();
        setupViews();
        presenter.setView(this);
        presenter.start();
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Records the permission outcome with the "select_location" and "filter" labels before the
        // helper acts on the request code.
        PermissionUtils2.handlePermissionResult(permissions, grantResults, "select_location", "filter");
        LocationPermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    public void setSelectionData(OptionModel optionSelectedFromDialog, String optionModelKey) {
        Intent data = new Intent();
        data.putExtra("com.norravia.EXTRA_OPTION_SELECTED", optionSelectedFromDialog);
        data.putExtra("com.norravia.EXTRA_OPTION_GROUP_KEY", optionModelKey);
        // Only sets the result; the activity stays open until close or finish is called.
        setResult(RESULT_OK, data);
    }

    @Override
    public void setUp(List<OptionModel> options) {
        OptionsAdapter adapter = new OptionsAdapter(options, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setToolbarTitle(presenter.getOptionModel().getGroupTitle());
        setupOptions();
    }

    /**
     * Callback for when the permission is already granted; there is nothing to do, so it just
     * returns the unit value.
     */
    private static VoidResult doNothingOnGrant(){
        return VoidResult.INSTANCE;
    }

    /**
     * When the permission is refused, the presenter records the denial with the "filter" origin.
     */
    private VoidResult onLocationPermissionDenied(){
        presenter.trackOnLocationPermissionDeny("filter");
        return VoidResult.INSTANCE;
    }

    private static void onPositiveClick(PermissionDialog permissionDialog,  DialogInterface dialog, int pos ){
        permissionDialog.confirm();
    }

    private static VoidResult doNothingOnGrantDialog(){
        return VoidResult.INSTANCE;
    }

    /**
     * The dialog can't be dismissed by back or by an outside touch, so the user must press a
     * button. The positive button confirms the pending PermissionDialog and the negative one
     * cancels it.
     */
    private VoidResult showLocationPermissionDialog(PermissionDialog permissionDialog){
        ActivityUtils.create(this, R.string.permissions_dialog_location_home_title, R.string.permissions_dialog_location_home_body)
                .positiveButton((dialog, pos) -> onPositiveClick(permissionDialog, dialog, pos))
                .negativeButton( (dialog, pos) -> onNegativeClick(permissionDialog, dialog, pos))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        return VoidResult.INSTANCE;
    }

    private static void onNegativeClick(PermissionDialog permissionDialog,DialogInterface dialog, int pos ){
        permissionDialog.cancel();
    }

    void requestLocationPermission(){
        // Runs doNothingOnGrant if location access is already permitted, otherwise reports the
        // denial.
        new NetworkUtils().runIfPermitted(this, SingleOptionSelectorActivity::doNothingOnGrant, this::onLocationPermissionDenied );
    }

    public void checkLocationPermission(PermissionDialog permissionDialog){
        // Same permission check as requestLocationPermission, but without permission it explains
        // the request in a dialog instead of tracking a denial.
        new NetworkUtils().runIfPermitted(this, SingleOptionSelectorActivity::doNothingOnGrantDialog, () -> showLocationPermissionDialog(permissionDialog));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_option_selection;
    }

    @Override
    protected String getToolbarTitle() {
        return presenter == null ? "" : presenter.getOptionModel().getGroupTitle();
    }
}
