/*
 * Shows four communication consent rows (email, SMS, WhatsApp, phone call) and keeps them in step
 * with CommunicationPreferencesViewModel. The activity registers an observer on the view model's
 * view state and then calls start. A Success state redraws every row from PreferencesStates, a
 * Loading state shows the progress bar, and an Error state hides it and shows a snackbar. A row
 * tap reads that row's checked state: switching a consent off goes through a confirmation dialog,
 * and switching it on goes straight to changeNotificationPreference. Each change shows the
 * progress bar until the next Success or Error state hides it.
 */
package com.syletia.panamera.app.users.myAccount.activities

import base.BaseActivity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.norravia.olx.R
import com.syletia.panamera.app.users.myAccount.viewmodel.CommunicationPreferencesViewModel
import com.syletia.panamera.domain.users.settings.entities.ConsentPreferenceType
import viewstate.ViewState
import failure.Failure
import utils.SnackbarUtils
import databinding.ActivityCommunicationPreferencesBinding
import databinding.ConfirmationDialogBinding

class CommunicationPreferencesActivity : BaseActivity<ActivityCommunicationPreferencesBinding>() {

    companion object {
        /**
         * With JvmStatic, Java callers can call newIntent as a static method on the activity
         * class.
         */
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, CommunicationPreferencesActivity::class.java)
    }

    override fun inflateBinding() = ActivityCommunicationPreferencesBinding.inflate(layoutInflater)

    /**
     * This is assigned in onCreate before any other method touches it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CommunicationPreferencesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle()
        viewModel = ViewModelProvider(this).get(CommunicationPreferencesViewModel::class.java)
        // The observer is registered before start is called, so the states the view model produces
        // from start reach applyConsentState, showLoading or showFailure.
        observeViewModel()
        setUpClickListeners()
        viewModel.start()
        // All four rows start unchecked. They change only when a Success state arrives.
        bindEmailPreference(false)
        bindSmsPreference(false)
        bindWhatsappPreference(false)
        bindPhonePreference(false)
    }

    /**
     * The toolbar's up arrow acts like the back button. Returning true marks the navigation as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun setActionBarTitle() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.communication_preferences)
            // This runs after setDisplayHomeAsUpEnabled(true), which gives the toolbar a
            // navigation icon. Without that call, the icon would be null and the !! would throw.
            val navigationIcon = binding.toolbar!!.navigationIcon
            navigationIcon!!.setColorFilter(
                ContextCompat.getColor(this@CommunicationPreferencesActivity, R.color.toolbar_text),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    fun observeViewModel() {
        // Each state clears or sets the progress bar. Success and Error hide it, and Loading shows
        // it.
        viewModel.getViewState().observe(this, {
            when (it) {
                is ViewState.Success -> applyConsentState(it.data)
                is ViewState.Loading -> showLoading()
                is ViewState.Error -> showFailure(it.failure)
            }
        })
    }

    private fun applyConsentState(state: CommunicationPreferencesViewModel.PreferencesStates) {
        hideLoading()
        // Comparing with true turns a null state into unchecked. For example, emailState = null
        // gives checked = false, just as emailState = false does.
        bindEmailPreference(state.emailState == true)
        bindSmsPreference(state.smsState == true)
        bindWhatsappPreference(state.whatsappState == true)
        bindPhonePreference(state.phoneState == true)
    }

    /**
     * The four bind methods differ only in row and strings. Each row stays enabled, and only
     * checked follows the state.
     */
    private fun bindEmailPreference(state: Boolean) {
        binding.emailRow.bind(
            header = getString(R.string.my_account_settings_communication_email),
            subHeader = getString(R.string.my_account_settings_communication_email_sub),
            checked = state,
            enabled = true,
            headerStyle = R.style.CustomTextViewStyle_MenuItem_TextWithSameFontSize
        )
    }

    private fun bindPhonePreference(state: Boolean) {
        binding.phoneRow.bind(
            header = getString(R.string.my_account_settings_communication_phone_call),
            subHeader = getString(R.string.my_account_settings_communication_phone_call_sub),
            checked = state,
            enabled = true,
            headerStyle = R.style.CustomTextViewStyle_MenuItem_TextWithSameFontSize
        )
    }

    private fun bindSmsPreference(state: Boolean) {
        binding.smsRow.bind(
            header = getString(R.string.my_account_settings_communication_sms),
            subHeader = getString(R.string.my_account_settings_communication_sms_sub),
            checked = state,
            enabled = true,
            headerStyle = R.style.CustomTextViewStyle_MenuItem_TextWithSameFontSize
        )
    }

    private fun bindWhatsappPreference(state: Boolean) {
        binding.whatsappRow.bind(
            header = getString(R.string.my_account_settings_communication_whatsapp),
            subHeader = getString(R.string.my_account_settings_communication_whatsapp_sub),
            checked = state,
            enabled = true,
            headerStyle = R.style.CustomTextViewStyle_MenuItem_TextWithSameFontSize
        )
    }

    private fun setUpClickListeners() {
        // The row's isChecked() value at click time decides whether a dialog is needed.
        binding.emailRow.setOnClickListener {
            onConsentToggled(
                binding.emailRow.isChecked(),
                ConsentPreferenceType.EMAIL,
                getString(R.string.consent_confirmation_title,
                    getString(R.string.my_account_settings_communication_email)),
                getString(R.string.consent_confirmation_desc_for_email)
            )
        }

        // SMS and WhatsApp share the consent_confirmation_desc text, formatted with the channel
        // name. Email and phone use their own description strings.
        binding.smsRow.setOnClickListener {
            onConsentToggled(
                binding.smsRow.isChecked(),
                ConsentPreferenceType.SMS,
                getString(R.string.consent_confirmation_title,
                    getString(R.string.my_account_settings_communication_sms)),
                getString(R.string.consent_confirmation_desc,
                    getString(R.string.my_account_settings_communication_sms))
            )
        }

        binding.whatsappRow.setOnClickListener {
            onConsentToggled(
                binding.whatsappRow.isChecked(),
                ConsentPreferenceType.WHATAPP,
                getString(R.string.consent_confirmation_title,
                    getString(R.string.my_account_settings_communication_whatsapp)),
                getString(R.string.consent_confirmation_desc,
                    getString(R.string.my_account_settings_communication_whatsapp))
            )
        }

        binding.phoneRow.setOnClickListener {
            onConsentToggled(
                binding.phoneRow.isChecked(),
                ConsentPreferenceType.PHONE,
                getString(R.string.consent_confirmation_title,
                    getString(R.string.my_account_settings_communication_phone_call)),
                getString(R.string.consent_confirmation_desc_for_phone)
            )
        }
    }

    // Turning a consent off asks for confirmation first; turning it on applies directly.
    private fun onConsentToggled(checked: Boolean, type: ConsentPreferenceType, title: String, description: String) {
        // For example, emailRow checked = true opens the dialog with changedToState = false.
        // Checked = false calls updateConsent(true, EMAIL) without a dialog.
        if (checked) showConfirmationDialog(!checked, type, title, description)
        else updateConsent(!checked, type)
    }

    private fun showConfirmationDialog(changedToState: Boolean, type: ConsentPreferenceType, title: String,
                                       description: String) {
        val dialog = Dialog(this)
        // This local binding hides the activity's binding field. Inside this method, it refers to
        // the dialog layout.
        val binding = ConfirmationDialogBinding.inflate(layoutInflater)
        // A transparent window background lets the dialog layout's own background show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.titleText.text = title
        binding.messageText.text = description
        dialog.setContentView(binding.root)
        // The width comes from the module_240 dimension, converted to pixels and truncated by
        // toInt. The height wraps the content.
        dialog.window?.setLayout(resources.getDimension(R.dimen.module_240).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        // The confirm button leaves the consent unchanged. It calls cancelNotificationChange and
        // closes the dialog without any update request.
        binding.confirmButton.setOnClickListener {
            viewModel.cancelNotificationChange(type)
            dialog.dismiss()
        }
        // The decline button applies the change. It closes the dialog, calls
        // confirmNotificationChange, and then sends changedToState, which is false from
        // onConsentToggled.
        binding.declineButton.setOnClickListener {
            dialog.dismiss()
            viewModel.confirmNotificationChange(type)
            updateConsent(changedToState, type)
        }
        dialog.show()
    }

    private fun updateConsent(checked: Boolean, type: ConsentPreferenceType) {
        // The progress bar stays visible until the view model emits Success (applyConsentState) or
        // Error (showFailure).
        showLoading()
        viewModel.changeNotificationPreference(checked, type)
    }

    /**
     * The progress bar is hidden before the failure's message is shown, so an error never leaves
     * the spinner running.
     */
    fun showFailure(failure: Failure) {
        hideLoading()
        showErrorSnackbar(failure.message)
    }

    fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The snackbar is anchored to snackbarAnchor and shown for Snackbar.LENGTH_SHORT.
     */
    private fun showErrorSnackbar(message: String) {
        SnackbarUtils
            .make(binding.snackbarAnchor, message, Snackbar.LENGTH_SHORT)
            .show()
    }
}
