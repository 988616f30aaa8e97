/*
 * Shows an ad's features in a four-column grid that starts collapsed to eight items and can be
 * expanded. setFeatures stores the list, ad id and category id and installs a new FeaturesAdapter.
 * Every view in viewAllGroup switches between collapsed and expanded. Expanding reports the full
 * item count to the tracking service and reads the lateinit ids set by setFeatures, so setFeatures
 * must run before any expansion.
 */
package com.syletia.panamera.app.buyers.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.norravia.olx.R
import com.syletia.panamera.domain.buyers.common.entity.ad.Values
import di.AppComponent
import utils.ColorResolver
import vs.FeaturesAdapter
import wr.ViewAdpvFeaturesViewBinding

class FeaturesView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defValues: Int = 0,
) : ConstraintLayout(context, attr, defValues) {

    private val binding: ViewAdpvFeaturesViewBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_adpv_features_view, this, true
    )

    /**
     * Replaced by a new instance on every setFeatures call.
     */
    private var adapter: FeaturesAdapter? = null

    init {
        initViews()
    }

    private fun initViews() {
        val layoutManager = GridLayoutManager(context, 4)
        binding.rvFeatures.layoutManager = layoutManager
        binding.rvFeatures.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                ColorResolver.dpToPx(
                    context,
                    6
                )
            )
        )
        // The lambda reads viewAllState when tapped, not when registered, so each tap acts on the
        // current state.
        setClickListeners(binding.viewAllGroup, View.OnClickListener { toggleViewAll(viewAllState) })
    }

    /**
     * The listener is attached to each view that the Group references, looked up by id from the
     * root view.
     */
    private fun setClickListeners(featureList: Group, onViewAllClickListener: View.OnClickListener) {
        val ids = featureList.referencedIds
        for (i in ids)
            featureList.rootView.findViewById<View>(i).setOnClickListener(onViewAllClickListener)
    }

    // Switches between the first eight features and the full list
    private fun toggleViewAll(state: ViewAllState) {
        when (state) {
            is ViewAllState.Expanded -> {
                viewAllState =
                    ViewAllState.Collapsed
                binding.tvViewAll.text = context.getString(R.string.view_all)
                adapter?.setData(items.subList(0, 8))
            }

            is ViewAllState.Collapsed -> {
                viewAllState =
                    ViewAllState.Expanded
                binding.tvViewAll.text = context.getString(R.string.show_less)
                adapter?.setData(items)
                // Tracking fires only when the list expands, and it reports the total item count,
                // for example 12 for a 12-item list.
                AppComponent.Instances.trackingService().value.trackFeaturesViewAll(
                    adId,
                    categoryId,
                    items.size
                )
            }
        }
    }

    private lateinit var adId: String
    private lateinit var categoryId: String
    /**
     * Holds a copy of the list passed to setFeatures, so later changes to the caller's list do not
     * reach the view.
     */
    private val items: MutableList<Values> = ArrayList()

    private var viewAllState:
            ViewAllState = ViewAllState.Collapsed

    private fun setViewAllVisibility(visible: Boolean) {
        if (visible)
            binding.viewAllGroup.visibility = View.VISIBLE
        else binding.viewAllGroup.visibility = View.GONE
    }

    /**
     * State and label are reset to collapsed on each call, so a reused view does not stay
     * expanded. With 11 items, the first eight are shown and the toggle group becomes visible;
     * with eight or fewer, all are shown and the group is hidden.
     */
    fun setFeatures(list: List<Values>, adId: String, categoryId: String) {
        items.clear()
        items.addAll(list)
        adapter = FeaturesAdapter()
        this.adId = adId
        this.categoryId = categoryId
        viewAllState = ViewAllState.Collapsed
        binding.tvViewAll.text = context.getString(R.string.view_all)
        if (items.size > 8) {
            adapter?.setData(items.subList(0, 8))
            setViewAllVisibility(true)
        } else {
            adapter?.setData(items)
            setViewAllVisibility(false)
        }
        binding.rvFeatures.adapter = adapter
    }
}
