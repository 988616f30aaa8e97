/*
 * Hosts the real estate project listing screen: it reads up to four optional launch extras (page
 * url, filter parameters, source and category id) and hands them to a new listing fragment. The
 * toolbar is set as the action bar without a shadow before the fragment is placed.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;

import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectListingFilterEntity;

public class RealEstateProjectListingActivity extends BaseActivity {

    /**
     * Each of these fields stays null when its extra is missing from the launching intent.
     */
    protected String pageUrl;
    protected RealEstateProjectListingFilterEntity filterParams;
    protected String source;
    protected String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeLayout();
        setSupportActionBar(getToolbar());
        // Each extra is read only when present; the filter parameters are cast from a Serializable
        // extra to the filter entity type.
        if (getIntent().hasExtra("pageUrl")) {
            pageUrl = getIntent().getStringExtra("pageUrl");
        }
        if (getIntent().hasExtra("filter_params")) {
            filterParams = (RealEstateProjectListingFilterEntity) getIntent().getSerializableExtra("filter_params");
        }
        if (getIntent().hasExtra("source")) {
            source = getIntent().getStringExtra("source");
        }
        if(getIntent().hasExtra("categoryId")){
            categoryId = getIntent().getStringExtra("categoryId");
        }
        initializeLayout();
        setupToolbar();
        setToolbarShadowVisible(false);
        initFragment();
    }

    private void initFragment() {
        // The fragment gets all four values as they stand, including any that are null.
        setFragment(RealEstateProjectListingFragment.newInstance(pageUrl, filterParams, source, categoryId), true);
    }

}
