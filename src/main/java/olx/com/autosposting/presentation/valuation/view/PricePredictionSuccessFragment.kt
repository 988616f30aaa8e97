package olx.com.autosposting.presentation.valuation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import olx.com.autosposting.R
import olx.com.autosposting.presentation.valuation.viewmodel.PricePredictionConditionalPricingViewModel

/** The valuation's result (price_prediction): the price range of the car built in the attribute flow. */
class PricePredictionSuccessFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_price_prediction_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pricing = ViewModelProvider(this).get(PricePredictionConditionalPricingViewModel::class.java)
        val priceView = view.findViewById<TextView>(R.id.tv_price)
        pricing.price.observe(viewLifecycleOwner) { price ->
            priceView.text = if (price == null) {
                getString(R.string.valuation_price_failed)
            } else {
                getString(R.string.valuation_price_range, price.currency, price.min, price.max)
            }
        }
        pricing.fetchPrice()
    }
}
