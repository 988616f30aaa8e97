/*
 * Lets the user pick a date slot for a home test drive, showing the chosen center, its fees and a
 * confirm button labelled with the chosen date. User actions go to a fragment-scoped view model as
 * HomeTestDriveAction values. The view model answers through renderState, which fills in the
 * center and fees, and through renderEffect, which shows slots, relabels the button, navigates or
 * opens a dialog. A second view model, scoped to the host activity, is used only to retry by
 * reselecting the home test drive meeting type. The fragment must be hosted by TestDriveActivity,
 * because it casts its activity to that type for the dynamic form and the store tab.
 */
package com.solrarel.ragnarok.universal.ui.ui.testDrive.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import action.TestDriveAction
import ap.LocationDialog.LocationDialogCallback
import bo.DialogRequestCodes
import bo.R
import co.HomeTestDriveDateSelectionBinding
import com.solrarel.ragnarok.domain.entity.meeting.Center
import com.solrarel.ragnarok.domain.entity.meeting.MeetingType
import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem
import com.solrarel.ragnarok.domain.entity.testDrive.TestDriveFees
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveActivity
import com.solrarel.ragnarok.universal.ui.ui.widget.calendarView.view.CalendarView
import dialog.DialogHelper
import hr.taltevio.util.TextFormatter
import gq.TestDriveNavigation
import javax.inject.Inject
import di.AppComponent
import address.AddressFormatter
import base.BaseMviFragment
import factory.ViewModelFactory
import rr.HomeTestDriveDateSelectionViewModel
import viewmodel.TestDriveViewModel
import tr.HomeTestDriveAction
import tr.HomeTestDriveEffect
import tr.HomeTestDriveState
import entity.CalendarEntity

class HomeTestDriveDateSelectionFragment(
) : BaseMviFragment<HomeTestDriveDateSelectionViewModel,
    HomeTestDriveDateSelectionBinding, HomeTestDriveAction, HomeTestDriveState,
    HomeTestDriveEffect>(),
    CalendarView.CalendarEntityListener, LocationDialogCallback {

    /**
     * Set by the injector in onAttach; both view models are built from it, so it must be set
     * before either is first read.
     */
    @set:Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily on first access, scoped to this fragment, using the injected factory.
     */
    private val viewModelImpl: HomeTestDriveDateSelectionViewModel by viewModels {
        viewModelFactory
    }
    /**
     * Scoped to the host activity, so it is the same instance handed to anything else that asks
     * the activity's provider for this class.
     */
    private lateinit var testDriveViewModel: TestDriveViewModel
    /**
     * Date of the slot the confirm button books; null until slots load, or when a selected
     * calendar entry matches no slot.
     */
    private var selectedDate: String? = null

    override fun getViewModel(): HomeTestDriveDateSelectionViewModel = viewModelImpl

    override fun getLayout() = R.layout.home_test_drive_date_selection

    /**
     * Requests test drive details and slots up front; their results arrive later through
     * renderState and the ShowSlots effect. The change-location link dispatches BackClicked
     * instead of navigating directly, leaving the view model to choose the next effect.
     */
    override fun initializeViews() {
        testDriveViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(TestDriveViewModel::class.java)
        viewModel.dispatch(HomeTestDriveAction.LoadTestDriveDetails)
        viewModel.dispatch(HomeTestDriveAction.LoadSlots)
        updateDescription()
        binding.centerLayout.changeLocation.setOnClickListener {
            viewModel.dispatch(HomeTestDriveAction.BackClicked)
        }
        binding.confirmButton.setOnClickListener {
            // Meeting extras come from the host activity's intent and fall back to an empty string
            // when absent, so ConfirmClicked never receives null for them.
            val triggerAction =
                requireActivity().intent.getStringExtra(
                    "meeting_triggered_action"
                ) ?: ""
            val origin = requireActivity().intent.getStringExtra(
                "meeting_origin"
            ) ?: ""

            viewModel.dispatch(
                HomeTestDriveAction.ConfirmClicked(
                    selectedDate,
                    true,
                    triggerAction,
                    origin,
                )
            )
        }
    }

    override fun onSetupComplete() {
    }

    /**
     * Asks the host to build its dynamic form once the activity exists; the cast throws if the
     * host is a different activity type.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as TestDriveActivity).initDynamicForm()
    }

    /**
     * Dialog callback: when the dialog is dismissed, the host switches to its store tab.
     */
    override fun onDismiss() {
        (requireActivity() as TestDriveActivity).selectStoreTab()
    }

    /**
     * Retries by sending the home test drive meeting type again to the activity-scoped view model;
     * the RetryRequested effect also leads here.
     */
    override fun onRetryClick() {
        testDriveViewModel.onAction(TestDriveAction.SelectMeetingType(MeetingType.MEETING_HOME_TEST_DRIVE))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting at attach time fills viewModelFactory before any view setup reads it.
        AppComponent.getComponent().getInjector().inject(this)
    }

    /**
     * An empty description hides the whole container rather than showing blank text.
     */
    private fun updateDescription() {
        with(viewModel.getDescription()) {
            if (isEmpty()) {
                binding.descriptionContainer.visibility = View.GONE
            } else {
                binding.descriptionText.text = this
                binding.descriptionContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * UpdateConfirmButton relabels the button without fees, whereas showSlots labels it with fees
     * for the preselected slot.
     */
    override fun renderEffect(effect: HomeTestDriveEffect) {
        when (effect) {
            is HomeTestDriveEffect.UpdateConfirmButton -> updateConfirmButton(effect.label, false)
            is HomeTestDriveEffect.NavigateToLocation -> navigateToLocation()
            is HomeTestDriveEffect.ShowSlots -> showSlots(effect.slots)
            is HomeTestDriveEffect.RetryRequested -> onRetryClick()
            is HomeTestDriveEffect.ShowBackToStoreDialog -> showBackToStoreDialog()
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before the base teardown so the destroyed views keep no lambdas
        // that refer to this fragment.
        binding.centerLayout.changeLocation.setOnClickListener(null)
        binding.confirmButton.setOnClickListener(null)
        super.onDestroyView()
    }

    private fun navigateToLocation() {
        navigate(TestDriveNavigation.actionToLocation(true))
    }

    override fun renderState(state: HomeTestDriveState) {
        // Only the Loaded state changes the screen; every other state is ignored here.
        when (state) {
            is HomeTestDriveState.Loaded -> {
                showCenterAndFees(state.center, state.fees)
            }
            else -> Unit
        }
    }

    private fun showCenterAndFees(center: Center, fees: TestDriveFees) {
        // Locality and city are joined with a comma; the locality line is hidden when the result
        // is empty.
        val formattedText =
            TextFormatter.join(center.locality, center.city, ", ")
        if (formattedText.isNotEmpty()) {
            binding.centerLayout.localityText.text = formattedText
            binding.centerLayout.localityText.visibility = View.VISIBLE
        } else {
            binding.centerLayout.localityText.visibility = View.GONE
        }

        binding.centerLayout.centerNameText.text = AddressFormatter.format(center)

        // Without a discount only the standard fee is shown; with one, both fees go into a single
        // label and the standard fee is then styled.
        if (TextUtils.isEmpty(fees.discountedFees)) {
            binding.centerLayout.feesText.visibility = View.VISIBLE
            binding.centerLayout.feesText.text = java.lang.String.format(
                requireContext()
                    .getString(R.string.label_home_test_drive_fees),
                fees.standardFees
            )
        } else {
            binding.centerLayout.feesText.visibility = View.VISIBLE

            val discountedFees = java.lang.String.format(
                requireContext()
                    .getString(
                        R.string.label_home_test_drive_discounted_fees
                    ),
                fees.standardFees,
                fees.discountedFees
            )
            val spannableFees = SpannableString(
                discountedFees
            )
            // Strike through and embolden the standard fee inside the discounted label
            val standardFees = fees.standardFees.toString()
            if (spannableFees.contains(standardFees)) {
                spannableFees.setSpan(
                    StrikethroughSpan(),
                    spannableFees.indexOf(standardFees),
                    spannableFees.indexOf(standardFees) + standardFees.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableFees.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spannableFees.indexOf(standardFees),
                    spannableFees.indexOf(standardFees) + standardFees.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.centerLayout.feesText.text = spannableFees
        }
    }

    private fun updateConfirmButton(calendarText: String, withFees: Boolean) {
        // withFees decides which view model formatter turns the slot date into the text placed
        // inside the confirm-booking string.
        val dateText = if (withFees) {
            viewModel.formatWithFees(calendarText)
        } else {
            viewModel.formatWithoutFees(calendarText)
        }
        binding.confirmButton.text = java.lang.String.format(
            requireContext().getString(R.string.ok_label_confirm_booking), dateText
        )
    }

    private fun showSlots(slotsItemList: List<SlotsItem>) {
        // The calendar becomes visible even for an empty list; in that case the error view takes
        // the place of the confirm button.
        binding.calendarContainer.calendarView.visibility = View.VISIBLE
        if (slotsItemList.isNotEmpty()) {
            // Preselect the slot of the existing meeting date, else the first slot
            var defaultDate = slotsItemList[0]

            // With slots dated A, B, C and a meeting date of B, slot B is preselected; with a
            // meeting date of D or none, A stays selected.
            if (!TextUtils.isEmpty(viewModel.getMeetingInfo().meetingDate)) {
                slotsItemList.firstOrNull {
                    it.date == viewModel.getMeetingInfo().meetingDate
                }?.let {
                    defaultDate = it
                }
            }
            selectedDate = defaultDate.date
            updateConfirmButton(defaultDate.date, true)
            // The calendar holds as many entries as there are slots, starts at the first slot's
            // date and highlights the preselected one; this fragment receives its selection
            // callbacks.
            binding.calendarContainer.calendarView.setupCalendar(
                slotsItemList.size,
                slotsItemList[0].date,
                defaultDate.date, this, slotsItemList
            )
            binding.confirmButton.visibility = View.VISIBLE
            hideErrorView()
        } else {
            showErrorView()
            binding.confirmButton.visibility = View.GONE
        }
    }

    private fun showErrorView() {
        binding.errorView.visibility = View.VISIBLE
        // invalidate forces a redraw after the visibility change, here and in hideErrorView.
        binding.errorView.invalidate()
    }

    private fun showBackToStoreDialog() {
        val title = resources.getString(R.string.store_test_drive_title)
        val message = resources.getString(R.string.meeting_test_drive_subtitle)
        val okText = resources.getString(R.string.ragnarok_label_continue)
        val cancelText = resources.getString(R.string.back_to_store_test_drive)
        // Offers a choice between continuing here and going back to the store test drive; this
        // fragment is passed as the callback under the BACK_TO_STORE request code.
        DialogHelper.showDialog(
            requireActivity(), title, message, cancelText, okText,
            DialogRequestCodes.BACK_TO_STORE, this, false
        )
    }

    private fun hideErrorView() {
        binding.errorView.visibility = View.GONE
        binding.errorView.invalidate()
    }

    override fun onCalendarEntitySelected(calendarEntity: CalendarEntity) {
        // An unknown dateKey leaves selectedDate null, and DateSelected is still dispatched.
        val slot = viewModel.findSlot(calendarEntity.dateKey)
        selectedDate = slot?.date
        viewModel.dispatch(HomeTestDriveAction.DateSelected(calendarEntity))
    }
}
