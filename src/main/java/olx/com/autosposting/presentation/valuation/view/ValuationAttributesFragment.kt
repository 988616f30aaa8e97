package olx.com.autosposting.presentation.valuation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment.findNavController
import olx.com.autosposting.R
import repository.BookingDraftRepository

/**
 * The car summary form at the start of the attribute flow (progressive_flow_start): with no car yet it opens
 * the wizard at its first field; the wizard's end comes back here, which lists the car and leads to its price.
 */
class ValuationAttributesFragment : Fragment() {

    private var wizardOpened = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_valuation_attributes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fields = BookingDraftRepository().getDraft()?.carInfo?.fields.orEmpty()
        if (fields.isEmpty() && !wizardOpened) {
            wizardOpened = true
            findNavController(this).navigate(
                R.id.action_valuationProgressiveFragment_to_valuationProgressiveFragment,
                bundleOf("field_key" to "make", "field_id" to "make", "is_first_field" to true)
            )
            return
        }
        view.findViewById<TextView>(R.id.tv_car_summary).text =
            fields.values.joinToString("\n") { "${it.attributeHeader}: ${it.valueLabel}" }
        view.findViewById<Button>(R.id.btn_get_price).setOnClickListener {
            findNavController(this).navigate(R.id.price_prediction)
        }
    }
}
