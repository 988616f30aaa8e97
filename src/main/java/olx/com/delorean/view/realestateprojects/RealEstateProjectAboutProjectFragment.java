/*
 * Shows a project's highlights and description, which a presenter supplies through
 * setProjectInformationInView. Each section hides its heading and body together when there is
 * nothing to show. initializeViews registers the view, replaces the activity's action bar with
 * this layout's toolbar, and then starts the presenter. onStop and onDestroy are forwarded to the
 * presenter before the superclass runs.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectInfoContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.HighlightsEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectInfoPresenter;

import olx.com.delorean.domain.utils.TextUtils;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHighlightsView;

public class RealEstateProjectAboutProjectFragment extends BaseAboutProjectFragment implements RealEstateProjectInfoContract.IView {

    /**
     * The one presenter instance used by every lifecycle method through getPresenter.
     */
    RealEstateProjectInfoPresenter presenter = new RealEstateProjectInfoPresenter();

    @BindView(R.id.projectHighlightsHeading)
    TextView projectHighlightsHeading;

    @BindView(R.id.projectHighlights)
    RealEstateProjectDetailHighlightsView projectHighlights;

    @BindView(R.id.projectDescriptionHeading)
    TextView projectDescriptionHeading;

    @BindView(R.id.projectDescription)
    TextView projectDescription;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_about_project;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupToolbar() {
        // The cast assumes an AppCompatActivity host. When the fragment is detached, the toolbar
        // is left without a navigation listener.
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        if (activity != null) {
            activity.getSupportActionBar().hide();
            toolbar.setNavigationOnClickListener(view -> navigateBack(view));
        }
    }

    private void showHighlights(final HighlightsEntity highlightsEntity) {
        // The three checks are ordered so getValues is never called on a null entity and isEmpty
        // is never called on a null list. Any of the three hides the section.
        if (highlightsEntity == null ||
                highlightsEntity.getValues() == null ||
                highlightsEntity.getValues().isEmpty()) {
            // The heading is hidden together with the list so that no empty titled section
            // remains.
            projectHighlightsHeading.setVisibility(View.GONE);
            projectHighlights.setVisibility(View.GONE);
        } else {
            projectHighlightsHeading.setVisibility(View.VISIBLE);
            projectHighlights.setVisibility(View.VISIBLE);
            // Data is handed to the custom view only when there is at least one value.
            projectHighlights.setData(highlightsEntity);
        }
    }

    private void showDescription(final String description) {
        // Heading and text are shown or hidden as a pair, matching the highlights section.
        if (!TextUtils.isEmpty(description)) {
            projectDescriptionHeading.setVisibility(View.VISIBLE);
            projectDescription.setVisibility(View.VISIBLE);
            projectDescription.setText(description);
        } else {
            projectDescriptionHeading.setVisibility(View.GONE);
            projectDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initializeViews() {
        // The view is registered before start so that presenter callbacks can reach it.
        getPresenter().setView(this);
        setupToolbar();
        getPresenter().start();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own destruction.
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        getPresenter().stop();
        super.onStop();
    }

    @Override
    public RealEstateProjectInfoPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setProjectInformationInView(
            final RealEstateProjectItemDataEntity data) {
        // Each section decides its own visibility independently, so one can show while the other
        // is hidden.
        showHighlights(data.getHighlights());
        showDescription(data.getDescription());
    }

    private void navigateBack(View view) {
        // Delegates to the activity's back handling.
        getActivity().onBackPressed();
    }

    public static RealEstateProjectAboutProjectFragment newInstance() {
        return new RealEstateProjectAboutProjectFragment();
    }

}
