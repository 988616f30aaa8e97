/*
 * Drives the lead form through DynamicFormViewModel. onViewCreated observes the fetched form and
 * the post response, then shows a form passed in the arguments or has the view model load one.
 * Each field becomes an EditText tagged with its key. submit copies the text back into the form's
 * fields, sends at most one field at a time to code verification, and only then builds the body
 * with DynamicFormPostBuilder. The verified map and postedParams carry state between submit,
 * onActivityResult and onPosted, and onPosted returns the lead to the calling activity.
 */
package fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.norravia.olx.R
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormDataEntity
import com.solrarel.optimus.domain.dyanamic_form.entities.OptimusFormPostDataResponseEntity
import com.solrarel.optimus.optimus.presentation.activities.OptimusFormSuccessActivity
import com.solrarel.optimus.optimus.presentation.activities.OptimusOtpVerificationActivity
import factory.DynamicFormViewModelFactory
import olx.com.delorean.view.notificationCenter.NotificationListFragment
import forms.DynamicFormPostBuilder
import provider.DataProvider
import viewmodels.DynamicFormViewModel

/**
 * The lead form: shows the form's fields (fetched by its name unless handed in), checks the required ones,
 * has each field to verify confirmed by a one-time code (OptimusOtpVerificationActivity), posts the lead,
 * then hands its answer back to the screen that asked and, when asked to, shows the success screen.
 */
open class BaseFragment : Fragment() {

    /**
     * Built lazily on first use with use cases from DataProvider; viewModels scopes it to this
     * fragment.
     */
    private val viewModel: DynamicFormViewModel by viewModels {
        DynamicFormViewModelFactory(DataProvider.getDynamicFormUseCase(), DataProvider.updateDynamicFormUseCase())
    }

    private var form: OptimusFormDataEntity? = null
    /**
     * Maps a field key to the value that passed code verification. A field counts as verified only
     * while its current value equals the stored one, so editing it afterwards asks for a new code.
     */
    private val verified = mutableMapOf<String, String>()
    /**
     * Stays null until a post is sent, which lets onPosted tell a failed post apart from an empty
     * response that comes before any submit.
     */
    private var postedParams: Map<String, Any>? = null

    private lateinit var fields: LinearLayout
    private lateinit var error: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_optimus_lead_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fields = view.findViewById(R.id.optimus_form_fields)
        error = view.findViewById(R.id.optimus_form_error)
        view.findViewById<Button>(R.id.optimus_form_submit).setOnClickListener { submit() }
        // Both observers are registered before any load starts; a null form means the fetch
        // failed.
        viewModel.getForm().observe(viewLifecycleOwner) { if (it == null) showError(R.string.optimus_form_failed) else showForm(it) }
        viewModel.getPostResponse().observe(viewLifecycleOwner) { onPosted(it) }
        // A form passed in skips the fetch; otherwise the form is loaded by its name, or by its
        // form id when no name was given.
        val given = arguments?.getSerializable(ARG_FORM) as OptimusFormDataEntity?
        if (given != null) showForm(given) else viewModel.loadForm(arguments?.getString(ARG_NAME) ?: arguments?.getString(ARG_FORM_ID).orEmpty())
    }

    private fun showForm(form: OptimusFormDataEntity) {
        this.form = form
        view?.findViewById<TextView>(R.id.optimus_form_title)?.text = form.title
        fields.removeAllViews()
        for (field in form.fields) {
            fields.addView(EditText(requireContext()).apply {
                // submit finds this EditText again through findViewWithTag with the field's key.
                tag = field.key
                hint = field.label
                setText(field.value)
                inputType = when (field.type) {
                    "phone" -> InputType.TYPE_CLASS_PHONE
                    "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    else -> InputType.TYPE_CLASS_TEXT
                }
            })
        }
    }

    private fun submit() {
        val form = form ?: return
        for (field in form.fields) {
            // Blank or whitespace-only input is stored as null, so it counts as missing for a
            // required field and is left out of the posted values.
            field.value = fields.findViewWithTag<EditText>(field.key).text.toString().trim().ifEmpty { null }
            // Stops at the first missing required field and names it in the error; fields after it
            // keep their previous values until the next submit.
            if (field.required && field.value == null) {
                error.text = getString(R.string.optimus_field_required, field.label)
                error.visibility = View.VISIBLE
                return
            }
        }
        error.visibility = View.GONE
        // One field is verified per round. Example: if both phone and email need verifying and
        // neither is confirmed, the phone goes first; its OK result records it, submit runs again,
        // and the email is sent next.
        val unverified = form.fields.firstOrNull { it.verify && it.value != null && verified[it.key] != it.value }
        if (unverified != null) {
            startActivityForResult(
                OptimusOtpVerificationActivity.createIntent(requireContext(), unverified.value, unverified.type), REQUEST_VERIFY
            )
            return
        }
        // ARG_NAME is sent as the form key. The post parameters from the arguments are added last,
        // so any key they share with the built body, such as source, replaces the built value.
        val args = requireArguments()
        val params = DynamicFormPostBuilder.buildPostData(
            args.getString(ARG_SOURCE),
            args.getString(ARG_NAME),
            (args.getSerializable(ARG_FILTERS) as Map<String, Any>?)?.toMutableMap(),
            form
        ) + (args.getSerializable(ARG_POST_PARAMS) as Map<String, Any>?).orEmpty()
        postedParams = params
        viewModel.postFormData(args.getString(ARG_SOURCE), params, form)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VERIFY && resultCode == Activity.RESULT_OK) {
            // Records the first verify field not yet recorded, in the same field order submit
            // uses, then submits again, which re-reads the views. Any other result leaves the form
            // waiting.
            form?.fields?.firstOrNull { it.verify && verified[it.key] != it.value }?.let { verified[it.key] = it.value!! }
            submit()
        }
    }

    private fun onPosted(response: OptimusFormPostDataResponseEntity?) {
        val lead = response?.data
        if (lead == null) {
            // An empty response with nothing posted yet shows no error.
            if (postedParams != null) showError(R.string.optimus_form_failed)
            return
        }
        val activity = requireActivity()
        // The caller gets the lead's templates and the exact parameters posted; they are copied
        // into a HashMap so the Intent can carry them as a Serializable.
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("dynamicFormMessageTemplate", lead.messageTemplate)
            putExtra("dynamicFormInfoTemplate", lead.leadInfo)
            putExtra("dynamicFormPostParameters", HashMap(postedParams.orEmpty()))
        })
        if (requireArguments().getBoolean(ARG_SHOW_SUCCESS)) {
            startActivity(Intent(activity, OptimusFormSuccessActivity::class.java).putExtra("formSuccessData", lead))
        }
        activity.finish()
    }

    private fun showError(message: Int) {
        error.setText(message)
        error.visibility = View.VISIBLE
    }

    /** Back is not taken by the form: the screen closes. */
    open fun onBackPressed(): Boolean = false

    companion object {
        /** The notification centre's list, which NotificationCenterActivity opens under this name. */
        @JvmStatic
        fun newInstance(): Fragment = NotificationListFragment()

        /**
         * Ties onActivityResult back to the verification screen started in submit.
         */
        private const val REQUEST_VERIFY = 10002
        private const val ARG_SOURCE = "source"
        private const val ARG_NAME = "dynamiFormName"
        private const val ARG_FORM_ID = "formId"
        private const val ARG_POST_PARAMS = "postDataParams"
        private const val ARG_FILTERS = "formFilterParams"
        private const val ARG_FORM = "dynamicFormGetResponse"
        private const val ARG_SHOW_SUCCESS = "showSuccess"

        /**
         * Maps are copied into HashMaps so the Bundle can hold them as Serializable; the keys used
         * are the ARG_ constants that onViewCreated, submit and onPosted read.
         */
        fun newInstance(
            source: String?,
            dynamicFormName: String?,
            formId: String?,
            postParams: Map<String, Any>?,
            filterParams: Map<String, Any>?,
            formGetResponse: OptimusFormDataEntity?,
            showSuccess: Boolean
        ) = BaseFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SOURCE, source)
                putString(ARG_NAME, dynamicFormName)
                putString(ARG_FORM_ID, formId)
                postParams?.let { putSerializable(ARG_POST_PARAMS, HashMap(it)) }
                filterParams?.let { putSerializable(ARG_FILTERS, HashMap(it)) }
                putSerializable(ARG_FORM, formGetResponse)
                putBoolean(ARG_SHOW_SUCCESS, showSuccess)
            }
        }
    }
}
