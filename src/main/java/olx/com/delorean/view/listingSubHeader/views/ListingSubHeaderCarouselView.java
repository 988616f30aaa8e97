/*
 * Shows a heading, optional subheading, an optional label and a horizontally scrolling row of
 * tiles, all filled from a ListingSubHeaderDataEntity. The constructor inflates the layout and
 * binds the child views. setData then fills the texts and builds a fresh TilesAdapter from the
 * entity's tiles. The view is the adapter's callback and passes tile clicks and data-update events
 * on to the listener from setListingSubHeaderListener, so that listener must be set before tiles
 * can be clicked or updated.
 */
package olx.com.delorean.view.listingSubHeader.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.listings.entity.ListingSubHeaderDataEntity;
import com.syletia.panamera.domain.buyers.listings.entity.ListingSubHeaderTilesInformationEntity;

import listingtiles.TilesAdapter;

import olx.com.delorean.view.TrackedRecyclerView;

public class ListingSubHeaderCarouselView extends FrameLayout implements TilesAdapter.TilesCallback {

    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.subHeading)
    TextView subHeading;
    @BindView(R.id.subHeaderRecyclerView)
    TrackedRecyclerView subHeaderRecyclerView;
    @BindView(R.id.listingSubheaderLayout)
    ConstraintLayout listingSubheaderLayout;
    @BindView(R.id.newOnOLXLabel)
    TextView newOnOLXLabel;
    private int selectedPosition = 0;
    private TilesAdapter adapter;
    private ListingSubHeaderDataEntity entity;
    private ListingSubHeaderCarouselListener callBack;

    public ListingSubHeaderCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Binding must come after the inflate, because the bound fields are looked up among the
     * children it adds. Fixed size tells the RecyclerView that its own size does not change with
     * the adapter's content. Turning off nested scrolling keeps the row out of the parent's
     * scrolling.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_listing_subheader_recycler_view, this);
        ButterKnife.bind(this);
        subHeaderRecyclerView.setHasFixedSize(true);
        subHeaderRecyclerView.setVerticalFadingEdgeEnabled(false);
        subHeaderRecyclerView.setNestedScrollingEnabled(false);
        subHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Builds a new adapter on every call, so each setData replaces the earlier tiles rather than
     * merging with them. entity must already be assigned, which setData does first.
     */
    private void setUpAdapter() {
        adapter = new TilesAdapter();
        adapter.setCallback(this);
        subHeaderRecyclerView.setAdapter(adapter);
        adapter.setData(entity.getTilesInfo());
    }

    /**
     * Title and subtitle are written only when non-empty, and views are only ever made visible
     * here, so empty values leave the views as they already were.
     */
    public void setData(ListingSubHeaderDataEntity listingSubHeaderDataEntity) {
        entity = listingSubHeaderDataEntity;
        if (!TextUtils.isEmpty(listingSubHeaderDataEntity.getTitle())) {
            heading.setText(listingSubHeaderDataEntity.getTitle());
        }
        if (!TextUtils.isEmpty(listingSubHeaderDataEntity.getSubTitle())) {
            subHeading.setText(listingSubHeaderDataEntity.getSubTitle());
            subHeading.setVisibility(VISIBLE);
        }
        if (listingSubHeaderDataEntity.isNewOnOLX()) {
            newOnOLXLabel.setVisibility(VISIBLE);
        }
        setUpAdapter();
    }

    @Override
    public void onTileClick(ListingSubHeaderTilesInformationEntity tileInfo, int position) {
        callBack.onTileClick(tileInfo, position);

    }

    /**
     * Hands the RecyclerView itself to the listener once the adapter reports that its data update
     * is done.
     */
    @Override
    public void getViewOnDataUpdateComplete() {
        callBack.onDataUpdateComplete(subHeaderRecyclerView);
    }

    public void setListingSubHeaderListener(ListingSubHeaderCarouselListener listingSubHeaderListener) {
        this.callBack = listingSubHeaderListener;
    }

    public interface ListingSubHeaderCarouselListener {
        void onTileClick(ListingSubHeaderTilesInformationEntity tileInfo, int position);

        void onDataUpdateComplete(View view);
    }
}
