/*
 * Shows a project's important information page: a grid of project parameters, RERA registration
 * ids, approved authorities and HTML specifications, under its own toolbar. initializeViews
 * registers this view, sets up the toolbar and starts the presenter. The presenter then calls
 * setProjectInfoInView, which reads the presenter's data entity, fills the sections that have data
 * and builds the parameter grid last. The view and the presenter both read from that one data
 * entity. The presenter is stopped in onStop and released in onDestroy.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectImportantInfoContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.ApprovingAuthorityEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectImportantInfoDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectImportantInfoPresenter;

import java.util.List;

import adapters.ProjectParamsAdapter;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectHeadingDescriptionSeperatorView;

public class RealEstateProjectImportantInformationFragment extends BaseMvpFragment implements RealEstateProjectImportantInfoContract.IView {

    /**
     * Created with the fragment; setProjectInfoInView and setAdapter read its data entity.
     */
    RealEstateProjectImportantInfoPresenter presenter = new RealEstateProjectImportantInfoPresenter();

    /**
     * Built in setAdapter once the presenter has data.
     */
    private ProjectParamsAdapter paramsAdapter;

    @BindView(R.id.projectParamsListView)
    RecyclerView projectParamsListView;
    @BindView(R.id.reraRegistrationDetails)
    RealEstateProjectHeadingDescriptionSeperatorView reraRegistrationDetails;
    @BindView(R.id.approvingAuthoritiesDetails)
    RealEstateProjectHeadingDescriptionSeperatorView approvingAuthoritiesDetails;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.specificationsHeading)
    TextView specificationsHeading;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The same display list feeds the adapter and the span lookup, so span sizes line up with the
     * items shown.
     */
    private void setAdapter() {
        paramsAdapter = new ProjectParamsAdapter(getPresenter().getProjectImportantInfoDataEntity().getProjectParamsDisplayList());
        projectParamsListView.setAdapter(paramsAdapter);
        projectParamsListView.setLayoutManager(createParamsLayoutManager(getPresenter().getProjectImportantInfoDataEntity().getProjectParamsDisplayList()));
    }

    /**
     * Two spans per row. For view types [0, 1, 1, 1], the heading fills row one, two items share
     * row two, and the third item takes half of row three.
     */
    private GridLayoutManager createParamsLayoutManager(List<BaseEntity> entities) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // headings span the full row, content items take half of it
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (entities.get(position).getViewType() == 0) {
                    return 2;
                } else if (entities.get(position).getViewType() == 1) {
                    return 1;
                }
                // Any other view type also fills the whole row.
                return 2;
            }
        });
        return gridLayoutManager;
    }

    private void setupToolbar() {
        // When the fragment has no activity, nothing is set up; otherwise the activity's action
        // bar is hidden, and the toolbar's back arrow goes to onNavigationClick.
        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        if (parentActivity != null) {
            parentActivity.getSupportActionBar().hide();
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        }
    }

    @Override
    protected void initializeViews() {
        // setView precedes start so the presenter's callback to setProjectInfoInView reaches this
        // fragment.
        getPresenter().setView(this);
        setupToolbar();
        getPresenter().start();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_other_important_info;
    }

    @Override
    public RealEstateProjectImportantInfoPresenter getPresenter() {
        return presenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

    @Override
    public void setProjectInfoInView() {

        RealEstateProjectImportantInfoDataEntity importantInfoDataEntity = getPresenter().getProjectImportantInfoDataEntity();
        // With no data, no section is filled and the parameter grid gets no adapter.
        if (importantInfoDataEntity == null) {
            return;
        }
        if (importantInfoDataEntity.getReraIds() != null && !importantInfoDataEntity.getReraIds().isEmpty()) {
            reraRegistrationDetails.setVisibility(View.VISIBLE);
            // Joins the ids with ", " and then trims the tail: ["A1", "B2"] gives "A1, B2, " and
            // then "A1, B2".
            StringBuilder reraIds = new StringBuilder();
            for (String reraId : importantInfoDataEntity.getReraIds()) {
                reraIds.append(reraId).append(", ");
            }
            // drop the trailing ", "
            reraRegistrationDetails.setHeadingAndDescription(getResources().getString(R.string.re_rera_heading), reraIds.toString().substring(0, reraIds.toString().length() - 2));

        }


        // Only approved authorities are listed, but the section becomes visible whenever the list
        // is non-empty; if no entry is approved, it shows the heading with empty text.
        if (importantInfoDataEntity.getAuthoritiesList() != null && !importantInfoDataEntity.getAuthoritiesList().isEmpty()) {
            approvingAuthoritiesDetails.setVisibility(View.VISIBLE);
            StringBuilder approvedAuthorites = new StringBuilder();
            for (ApprovingAuthorityEntity approvingAuthorityEntity : importantInfoDataEntity.getAuthoritiesList()) {
                if (approvingAuthorityEntity.isApproved()) {
                    approvedAuthorites.append(approvingAuthorityEntity.getName()).append(", ");
                }
            }
            // drop the trailing ", "; nothing to drop when no authority is approved
            String approvedAuthoritiesText = approvedAuthorites.length() >= 2
                    ? approvedAuthorites.toString().substring(0, approvedAuthorites.toString().length() - 2) : "";
            approvingAuthoritiesDetails.setHeadingAndDescription(getResources().getString(R.string.re_authority_approvals_heading), approvedAuthoritiesText);
        }

        if (!TextUtils.isEmpty(importantInfoDataEntity.getSpecifications())) {
            specificationsHeading.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            // The specifications text is placed into a string resource format to form the HTML
            // document the WebView loads.
            String data = getResources().getString(R.string.re_project_important_info_web_view_data, getPresenter().getProjectImportantInfoDataEntity().getSpecifications());
            webView.loadData(data, "text/html", "UTF-8");
            webView.setPadding(0, 0, 0, 0);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // The default fixed font size affects only monospace text in the page; the dimension
            // goes through applyDimension as sp and is cut to an int.
            webView.getSettings().setDefaultFixedFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (getResources().getDimension(R.dimen.normal_text_font_size)), getResources().getDisplayMetrics()));
        }
        // The grid is built on every call that has data, after the sections above are filled.
        setAdapter();
    }

    private void onNavigationClick(View view) {
        // Back navigation is handed to the activity's back handling.
        getActivity().onBackPressed();
    }

    /**
     * Takes no arguments; the presenter loads all data itself.
     */
    public static RealEstateProjectImportantInformationFragment newInstance() {
        return new RealEstateProjectImportantInformationFragment();
    }
}
