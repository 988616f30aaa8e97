/*
 * Creates a bare ListView and fills it from the countries API call. On success the rows show the
 * country names, and a tapped row resolves the session location to that country and finishes the
 * activity with RESULT_OK. On failure an alert offers a retry, which repeats the same call into
 * the same list.
 */
package countryselection

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.norravia.olx.R
import com.norravia.olx.api.baseapi.CallId
import com.norravia.olx.api.baseapi.CallType
import com.norravia.olx.api.smaug.model.Country
import com.norravia.olx.model.ResolvedLocation
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import unnamed.ApiProvider
import unnamed.UserSession

/** The countries the marketplace serves; the one picked becomes the session's country and the screen closes with RESULT_OK. */
class CountrySelectionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        // Gives the list a generated id, since the view is created in code and has none from a
        // layout.
        list.id = View.generateViewId()
        loadCountries(list)
        return list
    }

    private fun loadCountries(list: ListView) {
        ApiProvider.getInstance().smaugApi.getCountries(CallId(this, CallType.COUNTRIES), object : Callback<List<Country>> {
            override fun success(countries: List<Country>, response: Response?) {
                list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, countries.map { it.name })
                // The position indexes countries directly, because the adapter's names are mapped
                // from that same list in the same order.
                list.setOnItemClickListener { _, _, position, _ -> select(countries[position]) }
            }

            override fun failure(error: RetrofitError?) {
                // Returns when the fragment is detached, because requireContext would throw there.
                if (!isAdded) return
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.error_subtitle)
                    .setPositiveButton(R.string.custom_error_retry) { _, _ -> loadCountries(list) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        })
    }

    private fun select(country: Country) {
        UserSession.setLocation(ResolvedLocation(country))
        // With no activity, the session location is still set, but nothing is finished and no
        // result is sent.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
