/*
 * Shows the confirmation once a lead is posted. Default reads the post's success entity from its
 * arguments, fills in the message template and shows it. When its button is pressed it closes the
 * activity, first telling the activity if it implements Listener.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norravia.olx.R
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormPostDataResponseSuccessEntity

/** The screens shown once a lead is sent. */
object FormSuccessFragments {

    /** The host, told when the user closes the screen. */
    interface Listener {
        fun onFormClosed()
    }

    /** The lead's message: its template with each {key} filled from the lead's details; full screen or wrapped. */
    class Default : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.fragment_optimus_form_success, container, false)
            // When the form is not full screen, the root only wraps the height of its content.
            if (!requireArguments().getBoolean("isFormFullScreen")) {
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val lead = requireArguments().getSerializable("formResponse") as OptimusFormPostDataResponseSuccessEntity?
            var message = lead?.messageTemplate.orEmpty()
            // Each {key} is replaced by the value given for that key. Example: "Visit in {city}"
            // with city set to Pune gives "Visit in Pune"; a placeholder with no matching key
            // stays as written.
            lead?.leadInfo?.forEach { (key, value) -> message = message.replace("{$key}", value) }
            view.findViewById<TextView>(R.id.optimus_success_message).text = message
            // The activity is told only if it implements Listener, and it is finished either way.
            view.findViewById<Button>(R.id.optimus_success_close).setOnClickListener {
                (activity as? Listener)?.onFormClosed()
                requireActivity().finish()
            }
            return view
        }

        companion object {
            /**
             * A null response gives an empty message.
             */
            fun create(formResponse: OptimusFormPostDataResponseSuccessEntity?, isFormFullScreen: Boolean) = Default().apply {
                arguments = Bundle().apply {
                    putSerializable("formResponse", formResponse)
                    putBoolean("isFormFullScreen", isFormFullScreen)
                }
            }
        }
    }
}
