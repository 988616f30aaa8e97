/*
 * Shows a dealer's showroom details, meeting benefits and a calendar of bookable date slots, and
 * lets the user confirm a meeting booking. onAttach injects the factory, and onCreateView then
 * builds a fragment-scoped date-time view model and an activity-scoped test-drive view model,
 * copying the meeting details from the second into the first. initializeViews loads the chat
 * profile first, because most of the setup methods after it read chatProfile. selectedDate is
 * shared state: setSlots gives it a default and calendar picks overwrite it. Confirming either
 * shows a dialog or goes straight to prepareMeetingDefaults, selects the C2B meeting type on the
 * shared view model and tracks the booking.
 */
package com.solrarel.ragnarok.universal.ui.ui.meeting.fragment

import action.TestDriveAction
import alert.ConfirmationDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.BaseFieldView
import entity.CalendarEntity
import com.solrarel.ragnarok.domain.constant.Constants
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile
import com.solrarel.ragnarok.domain.entity.meeting.MeetingType
import com.solrarel.ragnarok.domain.entity.meeting.SlotsItem
import com.solrarel.ragnarok.domain.util.common.DealerUtil
import com.solrarel.ragnarok.universal.ui.ui.testDrive.activity.TestDriveActivity
import com.solrarel.ragnarok.universal.ui.ui.widget.calendarView.view.CalendarView
import databinding.FragmentB2cMeetingDateTimeSelectionBinding
import dialog.DialogHelper
import factory.ViewModelFactory
import injection.Injector
import javax.inject.Inject
import meeting.B2CMeetingDateTimeViewModel
import res.R
import showroom.ShowroomUtils
import strings.StringUtils
import viewmodel.TestDriveViewModel
import user.LoggedInUser
import widget.BenefitItemView

/**
 * Acts as the calendar's selection listener and as the confirmation dialog's callback, so both
 * calendar taps and dialog buttons come back into this fragment.
 */
class B2CMeetingDateTimeSelectionFragment :
    BaseFieldView<FragmentB2cMeetingDateTimeSelectionBinding>(),
    CalendarView.CalendarEntityListener,
    ConfirmationDialog.LocationDialogCallback {

    /**
     * Set in onAttach, which runs before onCreateView needs it in initSubViewModels.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var loggedInUser: LoggedInUser

    private lateinit var b2cMeetingDateTimeViewModel: B2CMeetingDateTimeViewModel

    /**
     * Stays null when the view model has no conversation; the showroom and dealer views then
     * receive null or empty values.
     */
    private var chatProfile: ChatProfile? = null

    /**
     * Date string of the chosen slot, not the calendar's display text. It becomes null if a
     * calendar key has no matching slot, and prepareMeetingDefaults then sends an empty string.
     */
    private var selectedDate: String? = null

    private lateinit var testDriveViewModel: TestDriveViewModel

    /**
     * Dismissing the dialog runs neither button action, so no meeting state changes.
     */
    override fun onDialogDismissed() {
    }

    override fun getLayout(): Int {
        return R.layout.fragment_b2c_meeting_date_time_selection
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both view models are lateinit and must exist before the base class builds the view,
        // because initializeViews and every click handler dereference them.
        initSubViewModels()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initializeViews() {
        loggedInUser = Injector.getInstance().getLoggedInUser()
        // Must run before the binders below, because they read chatProfile. setupMapClick also
        // captures the address at the moment it is called.
        loadConversationProfile()
        setupConfirmClick()

        setBenefits()
        bindShowroomInfo()
        setSlots()
        setupMapClick()
        setLocationText()
        updateDescription()
    }

    /**
     * Casts the host to TestDriveActivity, so this fragment can only live inside that activity;
     * any other host throws ClassCastException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as TestDriveActivity).initDynamicForm()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.getInstance().getComponent().inject(this)
    }

    /**
     * The dialog's continue button finalizes the same way as a direct confirm, except that
     * tracking runs before the meeting type is selected.
     */
    override fun onPositiveButtonClicked() {
        prepareMeetingDefaults()
        saveMeetingContext()
        testDriveViewModel.onAction(
            TestDriveAction.SelectMeetingType(MeetingType.C2B_MEETING),
        )
    }

    /**
     * Going back to the home tab saves no meeting data.
     */
    override fun onNegativeButtonClicked() {
        (requireActivity() as TestDriveActivity).selectHomeTab()
    }

    /**
     * Looks up the slot by the calendar's dateKey. The button label is built from the day and
     * month, e.g. day 5 and month M give "5 M", and is formatted as calendar text rather than as a
     * slot date.
     */
    override fun onCalendarEntitySelected(calendarEntityItem: CalendarEntity) {
        val item = b2cMeetingDateTimeViewModel.getSlotItem(calendarEntityItem.dateKey)
        selectedDate = item?.date
        updateConfirmButton(calendarEntityItem.day.toString() + " " + calendarEntityItem.month, false)
    }

    private fun setupConfirmClick() {
        getBinding().confirmButton.setOnClickListener {
            onConfirmClicked()
        }
    }

    /**
     * Feeds updateAddress, which decides whether the address line is visible.
     */
    private fun getShowroomAddressText(): String {
        val address = chatProfile?.showroomAddress
        return ShowroomUtils.getAddress(address)
    }

    /**
     * Gives the same text as getShowroomAddressText; bindShowroomInfo writes it first, and
     * updateAddress then rewrites the same view.
     */
    private fun getShowroomAddressLabel(): String {
        val address = chatProfile?.showroomAddress
        return ShowroomUtils.getAddress(address)
    }

    private fun openMaps(
        lat: Double,
        lng: Double,
    ) {
        // For example, lat 12.5 and lng 77.25 give "geo:12.5,77.25".
        val gmmIntentUri = Uri.parse("geo:$lat,$lng")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")

        // resolveActivity returns null when the Maps package is not installed, so a toast is shown
        // instead of letting startActivity throw ActivityNotFoundException.
        if (mapIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(mapIntent)
        } else {
            Toast.makeText(requireContext(), R.string.maps_app_not_installed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onConfirmClicked() {
        val conversation = b2cMeetingDateTimeViewModel.getConversation()
        val invite = conversation?.getMeetingInvite()

        // The dialog appears only for an existing invite that is neither C2B nor rejected. With no
        // invite, a C2B invite or a rejected invite, the booking is confirmed at once.
        val shouldShowDialog = invite != null &&
                invite.getType() != MeetingType.C2B_MEETING &&
                invite.getMeetingInviteStatus() != Constants.MeetingInviteStatus.REJECTED

        if (shouldShowDialog) {
            showTestDriveDialog()
        } else {
            prepareMeetingDefaults()

            testDriveViewModel.onAction(
                TestDriveAction.SelectMeetingType(MeetingType.C2B_MEETING),
            )

            // A direct confirm tracks the booking here; the dialog path tracks it on continue.
            saveMeetingContext()
        }
    }

    private fun saveMeetingContext() {
        // Missing intent extras become empty strings, so tracking always receives non-null values.
        val triggeredAction = requireActivity().intent.getStringExtra("meeting_triggered_action")
            ?: ""
        val meetingOrigin = requireActivity().intent.getStringExtra("meeting_origin") ?: ""
        b2cMeetingDateTimeViewModel.trackConfirmBooking(loggedInUser.getUserId(), triggeredAction, meetingOrigin)
    }

    /**
     * mapFormat is true for a raw slot date from setSlots and false for the "day month" text from
     * the calendar; each goes to its own formatter in the view model.
     */
    private fun updateConfirmButton(
        date: String,
        mapFormat: Boolean,
    ) {
        val formatted =
            if (mapFormat) {
                b2cMeetingDateTimeViewModel.formatSlotDate(date)
            } else {
                b2cMeetingDateTimeViewModel.formatCalendarDate(date)
            }

        // The confirm string holds a format placeholder, which receives the formatted date.
        getBinding().confirmButton.text =
            requireContext()
                .getString(R.string.ragnarok_label_confirm_booking)
                .format(formatted)
    }

    private fun setBenefits() {
        val title: CharSequence = b2cMeetingDateTimeViewModel.getBenefitsTitle()
        val benefits = b2cMeetingDateTimeViewModel.getBenefits()

        // An empty title leaves the layout's default title in place.
        if (title.isNotEmpty()) {
            getBinding().dealerLayout.benefitsTitle.text = title
        }

        // A null or empty remote list falls back to three built-in benefits; otherwise one view is
        // added per remote benefit, in list order.
        if (benefits.isNullOrEmpty()) {
            addBenefitViews()
        } else {
            benefits.forEach { benefit ->
                val view = BenefitItemView(requireContext())
                view.setRemoteBenefit(
                    benefit.icon,
                    benefit.label,
                )
                getBinding().dealerLayout.benefitsContainer.addView(view)
            }
        }
    }

    private fun addBenefitViews() {
        val view1 = BenefitItemView(requireContext())
        val view2 = BenefitItemView(requireContext())
        val view3 =
            BenefitItemView(requireContext())
        view1.setLocalBenefit(
            R.id.assistance_benefit_icon,
            resources.getString(R.string.assistance_benefit_title),
        )
        view2.setLocalBenefit(
            R.id.safe_meeting_benefit_icon,
            resources.getString(R.string.safe_meeting_benefit_title),
        )
        view3.setLocalBenefit(
            R.id.sanitise_benefit_icon,
            resources.getString(R.string.sanitise_benefit_title),
        )

        getBinding().dealerLayout.benefitsContainer.addView(view1)
        getBinding().dealerLayout.benefitsContainer.addView(view2)
        getBinding().dealerLayout.benefitsContainer.addView(view3)
    }

    private fun setLocationText() {
        getBinding().showroomLayout.localityText.text =
            StringUtils.join(
                chatProfile?.showroomAddress?.locality,
                chatProfile?.showroomAddress?.city,
                ", ",
            )
    }

    private fun setSlots() {
        val slots: List<SlotsItem> = b2cMeetingDateTimeViewModel.getSlots()
        b2cMeetingDateTimeViewModel.setSlots(slots)
        updateHint()

        // The calendar is made visible even when there are no slots; the empty-slots layout is
        // shown beside it.
        getBinding().calendarLayout.calendarView.visibility = View.VISIBLE

        if (slots.isNotEmpty()) {
            // The first slot is the default date unless a scheduled slot matches or the user picks another.
            selectedDate = slots[0].date

            val conversation = b2cMeetingDateTimeViewModel.getMeetingDetails()
            val meetingDate = conversation.meetingDate

            // An already scheduled date is preselected; without one the first slot is used
            val selectedSlot =
                if (!TextUtils.isEmpty(meetingDate)) {
                    // With slots dated A, B and C, a meetingDate of B preselects B. A meetingDate
                    // of D gives null here, so selectedDate falls back to A while the calendar
                    // gets no preselected date.
                    slots.firstOrNull { it.date == meetingDate }
                } else {
                    slots[0]
                }

            selectedDate = (selectedSlot ?: slots[0]).date
            updateConfirmButton((selectedSlot ?: slots[0]).date, true)

            getBinding().confirmButton.visibility = View.VISIBLE

            // Arguments: the slot count, the first slot's date as the start, the optional
            // preselected date, this fragment as listener, and the slots themselves.
            getBinding().calendarLayout.calendarView.setupCalendar(
                slots.size,
                slots[0].date,
                selectedSlot?.date,
                this,
                slots,
            )
        } else {
            showEmptySlots()
            // Hiding confirm means a booking can't be confirmed when there are no slots.
            getBinding().confirmButton.visibility = View.GONE
        }
    }

    private fun setupMapClick() {
        val address = chatProfile?.showroomAddress

        // mapIcon may be absent from the binding. A tap with no captured address does nothing, and
        // no tracking call is made.
        getBinding().showroomLayout.mapIcon?.setOnClickListener {
            if (address != null) {
                b2cMeetingDateTimeViewModel.trackMapClick()
                openMaps(address.lat, address.lng)
            }
        }
    }

    private fun updateAddress() {
        val text = getShowroomAddressText()

        if (text.isEmpty()) {
            getBinding().showroomLayout.addressText.visibility = View.GONE
        } else {
            getBinding().showroomLayout.addressText.visibility = View.VISIBLE
            getBinding().showroomLayout.addressText.text = text
        }
    }

    private fun updateHint() {
        val address = getAddressText()

        // For example, details text X becomes "<meeting_hint_prefix> X"; empty details hide the
        // hint.
        if (address.isEmpty()) {
            getBinding().calendarLayout.hintText.visibility = View.GONE
        } else {
            getBinding().calendarLayout.hintText.visibility = View.VISIBLE
            getBinding().calendarLayout.hintText.text =
                resources.getString(R.string.meeting_hint_prefix) + " " + address
        }
    }

    private fun getAddressText(): String =
        ShowroomUtils.getShowroomDetails(
            chatProfile?.showroomAddress,
            requireContext(),
        )

    private fun updateDescription() {
        val description: CharSequence = b2cMeetingDateTimeViewModel.getDescription()

        // An empty description hides the whole description layout, not only its text.
        if (description.isEmpty()) {
            getBinding().descriptionLayout.visibility = View.GONE
        } else {
            getBinding().descriptionText.text = description
            getBinding().descriptionLayout.visibility = View.VISIBLE
        }
    }

    private fun bindShowroomInfo() {
        getBinding().dealerLayout.dealerName.text = chatProfile?.name

        getBinding().dealerLayout.dealerTag.text =
            requireContext()
                .getString(R.string.approved_dealerTag_bullet)
                .format(b2cMeetingDateTimeViewModel.getDealerTag())

        getBinding().showroomLayout.addressText.text = getShowroomAddressLabel()

        // Exactly one badge is shown; a null profile counts as non-franchise.
        if (chatProfile?.let { DealerUtil.isDealerFranchise(it) } == true) {
            getBinding().dealerLayout.franchiseBadge.visibility = View.VISIBLE
            getBinding().dealerLayout.nonFranchiseBadge.visibility = View.GONE
        } else {
            getBinding().dealerLayout.franchiseBadge.visibility = View.GONE
            getBinding().dealerLayout.nonFranchiseBadge.visibility = View.VISIBLE
        }

        // Runs last so it can hide the address line when the text is empty.
        updateAddress()
    }

    private fun showEmptySlots() {
        // emptySlotsLayout may be absent from the binding, in which case nothing happens.
        getBinding().emptySlotsLayout?.visibility = View.VISIBLE
        getBinding().emptySlotsLayout?.invalidate()
    }

    private fun loadConversationProfile() {
        chatProfile = b2cMeetingDateTimeViewModel.getConversation()?.profile
    }

    private fun showTestDriveDialog() {
        // Passing this as the callback routes the two buttons to onNegativeButtonClicked and
        // onPositiveButtonClicked.
        DialogHelper.showDialog(
            requireActivity(),
            resources.getString(R.string.meeting_home_test_drive_title),
            resources.getString(R.string.meeting_test_drive_subtitle),
            resources.getString(R.string.back_to_home_test_drive),
            resources.getString(R.string.ragnarok_label_continue),
            R.id.home_test_drive_icon,
            this,
            false,
        )
    }

    /**
     * Writes the booking into the view model before the meeting type is selected. The showroom is
     * set only when the profile has an address.
     */
    private fun prepareMeetingDefaults() {
        chatProfile?.showroomAddress?.let {
            b2cMeetingDateTimeViewModel.setShowroom(it)
        }

        val timeSlots = b2cMeetingDateTimeViewModel.getOperatingDetails()
        // The first operating slot's start time gets seconds appended, e.g. "10:30" becomes
        // "10:30:00". With no operating slots the time is an empty string.
        val selectedTime = timeSlots?.firstOrNull()?.startTime?.let { "$it:00" } ?: ""
        b2cMeetingDateTimeViewModel.setSelectedDateTime(selectedDate ?: "", selectedTime)
        b2cMeetingDateTimeViewModel.setConfirmed(true)
    }

    private fun initSubViewModels() {
        // Scoped to this fragment, while the test-drive view model below is scoped to the
        // activity, so the meeting type selected on confirm is shared with the host.
        b2cMeetingDateTimeViewModel =
            ViewModelProvider(this, viewModelFactory).get(B2CMeetingDateTimeViewModel::class.java)

        testDriveViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(TestDriveViewModel::class.java)

        // Copies the activity's meeting details here; setSlots later reads them to preselect an
        // already scheduled date.
        b2cMeetingDateTimeViewModel.setMeetingDetails(testDriveViewModel.getMeetingDetails())
    }

    /**
     * Only delegates to the base class; no view references are cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
