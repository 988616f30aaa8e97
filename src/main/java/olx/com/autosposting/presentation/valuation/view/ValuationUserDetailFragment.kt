package olx.com.autosposting.presentation.valuation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import olx.com.autosposting.R
import olx.com.autosposting.domain.usecase.booking.UserDetailUseCase

/** The seller's details (valuation_user_detail): the phone to call back on, kept on the draft for the screen that asked, which it goes back to. */
class ValuationUserDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_valuation_user_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val phone = view.findViewById<EditText>(R.id.et_user_phone)
        view.findViewById<View>(R.id.btn_user_details_continue).setOnClickListener {
            if (phone.text.isNotBlank()) {
                UserDetailUseCase().updatePhone(phone.text.toString().trim())
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }
}
