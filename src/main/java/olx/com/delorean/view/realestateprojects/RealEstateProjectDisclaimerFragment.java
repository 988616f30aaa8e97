/*
 * Shows the project disclaimer text under the fragment's own toolbar. initializeViews attaches
 * this view to the presenter, swaps the activity's action bar for the bound toolbar and starts the
 * presenter. setDisclaimerTextInView is the contract callback that writes the text into the bound
 * TextView. The presenter is stopped in onStop and cleaned up in onDestroy, each before the
 * framework's own handling runs.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectDisclaimerContract;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectDisclaimerPresenter;

public class RealEstateProjectDisclaimerFragment extends LoaderUseCase implements
        RealEstateProjectDisclaimerContract.IView {

    RealEstateProjectDisclaimerPresenter presenter = new RealEstateProjectDisclaimerPresenter();
    @BindView(R.id.projectDisclaimer)
    TextView projectDisclaimer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The support action bar is hidden in favour of the layout's toolbar, whose navigation icon
     * goes back through the activity; nothing is changed when the fragment has no activity.
     */
    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.getSupportActionBar().hide();
            toolbar.setNavigationOnClickListener(this::onToolbarNavigationClicked);
        }
    }

    @Override
    protected void initializeViews() {
        getPresenter().setView(this);
        setupToolbar();
        getPresenter().start();
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        getPresenter().stop();
        super.onStop();
    }

    private void onToolbarNavigationClicked(View view) {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_disclaimer;
    }

    @Override
    public RealEstateProjectDisclaimerPresenter getPresenter() {
        return presenter;
    }

    /**
     * No arguments are set, so the fragment needs nothing from its caller.
     */
    public static RealEstateProjectDisclaimerFragment newInstance() {
        return new RealEstateProjectDisclaimerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes to the bound projectDisclaimer, so this must only be called while the views are
     * bound.
     */
    @Override
    public void setDisclaimerTextInView(String disclaimerText) {
        projectDisclaimer.setText(disclaimerText);
    }
}
