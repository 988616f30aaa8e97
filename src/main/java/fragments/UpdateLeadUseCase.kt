/*
 * Shows a one-time-code screen for the field value and type read from the arguments. The code is
 * sent when the screen first opens and checked on each tap of verify. Both calls run in the
 * fragment's lifecycleScope, so they are cancelled when the fragment is destroyed. newInstance
 * stores the value and type under the same keys that onViewCreated reads back.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.norravia.olx.R
import kotlinx.coroutines.launch
import listeners.AuthenticationFlowListener
import provider.DataProvider

/**
 * A lead field's verification: a one-time code is sent to the field's value, and the code typed back is
 * checked by the form service; a right code ends the host's flow (AuthenticationFlowListener), a wrong one is refused.
 */
class UpdateLeadUseCase : Fragment() {

    private val useCase = DataProvider.verifyLeadFieldUseCase()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_optimus_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val value = requireArguments().getString("fieldValue")
        val type = requireArguments().getString("fieldType")
        val error = view.findViewById<TextView>(R.id.optimus_otp_error)
        view.findViewById<TextView>(R.id.optimus_otp_message).text = getString(R.string.optimus_otp_sent, value)
        // Sent only on a fresh start, so a rotation does not send a second code; a failed send
        // replaces the sent message with the error subtitle.
        if (savedInstanceState == null) {
            lifecycleScope.launch { runCatching { useCase.send(type, value) }.onFailure { view.findViewById<TextView>(R.id.optimus_otp_message).setText(R.string.error_subtitle) } }
        }
        view.findViewById<Button>(R.id.optimus_otp_verify).setOnClickListener {
            // Spaces around the typed code are trimmed before it is checked.
            val code = view.findViewById<EditText>(R.id.optimus_otp_code).text.toString().trim()
            lifecycleScope.launch {
                // Any exception from verify, or from casting the host to
                // AuthenticationFlowListener, shows the error text; the flow ends only when verify
                // returns normally.
                try {
                    useCase.verify(type, value, code)
                    (activity as AuthenticationFlowListener).finishAuthenticationFlow()
                } catch (e: Exception) {
                    error.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * Either value may be null, and onViewCreated then reads null back and passes it on.
         */
        fun newInstance(fieldValue: String?, fieldType: String?) = UpdateLeadUseCase().apply {
            arguments = Bundle().apply {
                putString("fieldValue", fieldValue)
                putString("fieldType", fieldType)
            }
        }
    }
}
