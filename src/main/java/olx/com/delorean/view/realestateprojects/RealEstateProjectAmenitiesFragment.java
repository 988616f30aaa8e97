/*
 * Lists a project's amenities in a grid whose rows mix full-width, half-width and quarter-width
 * items. The presenter builds the display list with a heading text taken from resources.
 * setAdapterData feeds that same list both to a new adapter and to the span lookup of the layout
 * manager. The toolbar and lifecycle forwarding follow the same pattern as the other project
 * pages.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectAmenitiesContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectAmenitiesPresenter;

import java.util.List;

import amenities.AmenitiesAdapter;

public class RealEstateProjectAmenitiesFragment extends BaseProjectFragment implements RealEstateProjectAmenitiesContract.IView
{

    /**
     * The single presenter that getPresenter returns to every lifecycle method.
     */
    RealEstateProjectAmenitiesPresenter presenter = new RealEstateProjectAmenitiesPresenter();

    /**
     * Replaced by a new adapter on each setAdapterData call.
     */
    private AmenitiesAdapter adapter;

    @BindView(R.id.amenitiesDetailListView)
    RecyclerView amenitiesDetailListView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_real_estate_amenities_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    // Four-column grid; each item's span depends on its view type
    private GridLayoutManager createLayoutManager(final List<BaseEntity> amenitiesList)
    {
        // The span count 4 is the row width that each item's span size below is measured against.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(final int position)
            {
                // The lookup indexes the same list the adapter holds, so a position past its end
                // would throw. Example: view types 0,1,1,1,1,2,2 produce a full-width row, a row
                // of four items and a row of two items.
                if (amenitiesList.get(position).getViewType() == 0)
                {
                    return 4;
                }
                else if (amenitiesList.get(position).getViewType() == 1)
                {
                    return 1;
                }
                else if (amenitiesList.get(position).getViewType()
                        == 2)
                {
                    return 2;
                }
                else
                {
                    // Unknown view types take the full row of 4.
                    return 4;
                }
            }
        });
        return layoutManager;
    }

    private void setupToolbar()
    {
        // Assumes an AppCompatActivity host; when detached, the action bar and toolbar setup is
        // skipped.
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        if (activity != null)
        {
            activity.getSupportActionBar().hide();
            toolbar.setNavigationOnClickListener(view -> navigateBack(view));
        }
    }

    @Override
    protected void initializeViews()
    {
        // setView precedes start so that setAdapterData can be called back as a result of start.
        getPresenter().setView(this);
        setupToolbar();
        getPresenter().start();
    }

    @Override
    public void onDestroy()
    {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        getPresenter().stop();
        super.onStop();
    }

    @Override
    public RealEstateProjectAmenitiesPresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public void setAdapterData()
    {
        // The heading string is resolved here and passed in, so the list the presenter returns can
        // contain localized text.
        List<BaseEntity> data = getPresenter().getAmenitiesDisplayList(getResources().getString(R.string.re_non_critical_amenities_heading));
        adapter = new AmenitiesAdapter(data);
        amenitiesDetailListView.setAdapter(adapter);
        // The layout manager receives the same list as the adapter, which keeps the span sizes
        // aligned with item positions.
        amenitiesDetailListView.setLayoutManager(createLayoutManager(data));
    }

    private void navigateBack(View view)
    {
        // Back navigation goes through the activity's back handling.
        getActivity().onBackPressed();
    }

    public static RealEstateProjectAmenitiesFragment newInstance()
    {
        return new RealEstateProjectAmenitiesFragment();
    }

}
