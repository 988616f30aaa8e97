/*
 * Renders a titled horizontal carousel of bundle widgets, with an optional button below it, as a
 * full-width item in a staggered grid. bind casts the incoming widget to BundleCarousel, hands its
 * items to a BundleAdapter that lives as long as the holder, and wires the button to the shared
 * WidgetActionListener. Bundle-level taps go through the separate BundleActionListener set on the
 * adapter. showAll and showCounts are fixed at construction and re-applied to the adapter on every
 * bind.
 */
package com.syletia.panamera.app.buyers.common.viewHolders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.data.common.infrastructure.utils.JsonUtils;
import com.syletia.panamera.domain.buyers.common.entity.BundleActionListener;
import com.syletia.panamera.domain.buyers.common.entity.BundleCarousel;
import com.syletia.panamera.domain.buyers.common.entity.WidgetActionListener;
import com.syletia.panamera.domain.buyers.listings.entity.SearchExperienceWidget;
import com.syletia.panamera.domain.buyers.listings.entity.ad_listing.CallToActionBundle;

import viewholders.WidgetViewHolder;

import java.util.ArrayList;

import carousel.BundleAdapter;

public class HomeCarouselViewHolder extends WidgetViewHolder {
    @BindView(R.id.home_carousel)
    RecyclerView recyclerView;
    @BindView(R.id.ad_recommendation_title)
    TextView title;
    @BindView(R.id.home_carousel_button)
    TextView viewMore;
    /**
     * Created once per holder and reused across binds, so the inner RecyclerView keeps the same
     * adapter while its items are swapped.
     */
    private BundleAdapter adapter = new BundleAdapter(new ArrayList<>());
    private BundleActionListener actionListener;
    private boolean showAll;
    private boolean showCounts;

    public HomeCarouselViewHolder(View itemView, WidgetActionListener widgetActionListener, BundleActionListener actionListener, boolean showAll, boolean showCounts) {
        super(itemView, widgetActionListener);
        this.actionListener = actionListener;
        ButterKnife.bind(this, itemView);
        this.showAll = showAll;
        this.showCounts = showCounts;
    }

    public static View createView(ViewGroup viewGroup) {
        View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_home_recommendation, viewGroup, false);
        // Spans the whole width of the staggered grid
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) inflatedView.getLayoutParams();
        layoutParams.setFullSpan(true);
        return inflatedView;
    }

    @Override
    public void bind(SearchExperienceWidget widget, int position) {
        // Throws ClassCastException if the widget passed in is not a BundleCarousel.
        BundleCarousel bundleCarousel = (BundleCarousel) widget;
        // With no bundle widgets the title and list are hidden and the adapter keeps whatever
        // items it already had.
        if (bundleCarousel.getBundleWidgets().isEmpty()) {
            title.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            title.setText(bundleCarousel.getTitle());
            title.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // An empty adapter stands for "not yet attached": on the first bind with, say, 3 items
            // the count is 0, so layout manager, adapter and listener are set up once; on later
            // binds the count is 3 and only the data below is replaced.
            if (adapter.getItemCount() == 0) {
                // One row scrolling horizontally, so the carousel lays its bundles out side by
                // side.
                final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setActionListener(actionListener);
            }
            adapter.carouselType = bundleCarousel.getType();
            adapter.setItems(bundleCarousel.getBundleWidgets());
            adapter.setDisplayOptions(showAll, showCounts);
        }

        // The button is handled apart from the emptiness check, so it can show even when the list
        // is hidden.
        CallToActionBundle callToActionBundle = bundleCarousel.getCallToAction();
        if (callToActionBundle != null) {
            viewMore.setVisibility(View.VISIBLE);
            viewMore.setText(callToActionBundle.getLabel());
            viewMore.setOnClickListener(view -> onViewMoreClick(callToActionBundle, position, view));
        } else {
            viewMore.setVisibility(View.GONE);
        }
    }

    private void onViewMoreClick(CallToActionBundle callToActionBundle, int position, View view) {
        // The whole call-to-action is serialized to JSON with the app's custom Gson and sent as
        // the payload, together with its mapped action type.
        widgetActionListener.onWidgetAction(callToActionBundle.mapToHomeActionType(), JsonUtils.getCustomGson().toJson(callToActionBundle), position);
    }

    /**
     * Redraws the inner list from the adapter's current items without rebinding the outer widget.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
