/*
 * Shows an ad's parameters. bind fills a grid RecyclerView with all parameters through
 * KeyValuesAdapter and writes up to three basic-info parameters into fixed slots in the layout.
 * When the feature flag is on, it adds bottom padding and starts two shimmer placeholders after a
 * delay. Each slot shows its value text and, if the parameter has an image URI, an icon loaded by
 * the shared image loader from a market-specific URL.
 */
package com.syletia.panamera.app.buyers.adDetails.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation
import com.norravia.olx.R
import com.syletia.panamera.domain.buyers.common.entity.ad.Info
import com.syletia.panamera.domain.buyers.common.entity.ad.Values
import di.AppComponent
import imageloader.ImageLoaderProvider
import utils.ColorResolver
import tw.ConfigHelper
import tw.ImageUrlUtils
import ui.ViewIds
import vs.KeyValuesAdapter
import wr.ViewAdpvDetailsBinding

class DetailsView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defValues: Int = 0,
) : ConstraintLayout(context, attr, defValues) {

    private val binding: ViewAdpvDetailsBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_adpv_details, this, true
    )

    /**
     * The market code is read on every call, so the icon URL is built for the current market. A
     * null or empty imageURI hides the icon, and a non-empty one shows it before loading, so a
     * reused slot never keeps a stale visibility.
     */
    private fun setParametersDetailView(
        parametersLayout: View,
        parameter: Values
    ) {
        parametersLayout.findViewById<TextView>(ViewIds.tv_value).text = parameter.value
        val marketCode = AppComponent.Instances.getMarketInstance().market.getMarketConfig().getMarketCode()
        if (parameter.imageURI.isNullOrEmpty())
            parametersLayout.findViewById<ImageView>(ViewIds.iv_icon).visibility = View.GONE
        else {
            parametersLayout.findViewById<ImageView>(ViewIds.iv_icon).visibility = View.VISIBLE
            ImageLoaderProvider.INSTANCE.imageLoader
                .load(
                    ImageUrlUtils.getImageUrl(marketCode, parameter.imageURI),
                    parametersLayout.findViewById(ViewIds.iv_icon)
                )
        }
    }

    private fun setupParameters(
        parameterDataList: List<Values>,
        location: UserLocation?
    ) {
        // Every bind creates a new layout manager and adapter, replacing any earlier ones; the
        // column count comes from ConfigHelper.
        val gridLayoutManager =
            GridLayoutManager(context, ConfigHelper.getSpanCount())
        binding.rvParameters.layoutManager = gridLayoutManager
        val keyValuesAdapter =
            KeyValuesAdapter()
        keyValuesAdapter.setParameters(parameterDataList, location)
        binding.rvParameters.adapter = keyValuesAdapter
    }

    /**
     * With false nothing changes, so shimmer views keep whatever visibility the layout or an
     * earlier call gave them.
     */
    private fun showShimmer(visible: Boolean) {
        if (visible) {
            binding.firstShimmer.visibility = View.VISIBLE
            binding.secondShimmer.visibility = View.VISIBLE
            binding.firstShimmer.startShimmer()
            binding.secondShimmer.startShimmer()
        }
    }

    private fun setDetailViews(basicInfo: Info) {
        // Only indices 0 to 2 have slots. With five parameters, the fourth and fifth are ignored;
        // with one, only the first slot is filled and the others keep their earlier content.
        basicInfo.parameters.onEachIndexed { index, values ->
            when (index) {
                0 -> setParametersDetailView(findViewById<View>(ViewIds.basicInfoParam1View), values)
                1 -> setParametersDetailView(findViewById<View>(ViewIds.basicInfoParam2View), values)
                2 -> setParametersDetailView(findViewById<View>(ViewIds.basicInfoParam3View), values)
            }
        }
    }

    fun bind(
        parameterDataList: List<Values>,
        location: UserLocation?,
        basicInfo: Info,
        isFeatureOn: Boolean,
    ) {
        setupParameters(parameterDataList, location)
        setDetailViews(basicInfo)
        // 18 dp is converted to pixels for the current screen density before it is applied as
        // bottom padding.
        if (isFeatureOn) {
            binding.rvParameters.setPadding(
                0,
                0,
                0,
                ColorResolver.dpToPx(context, 18)
            )
        }
        // The shimmer is started three seconds after binding
        Handler().postDelayed({ showShimmer(isFeatureOn) }, 3000)
    }
}
