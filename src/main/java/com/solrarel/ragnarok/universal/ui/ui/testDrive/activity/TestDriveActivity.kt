/*
 * Hosts the test-drive booking screen: a pager of tabs for home and store test drives, driven by
 * TestDriveViewModel and opened from a chat conversation. onCreate injects dependencies, sends
 * Load, reads the conversation and meeting extras from the intent, and observes the view model's
 * navigation and state streams. Each Success state works out the meeting action from the invite
 * status, pushes the conversation and meeting data into the view model, builds the toolbar and
 * pager, and then either selects a tab or forwards to the chat screen and finishes. An
 * OpenDynamicForm navigation launches the ChatService form. Its result comes back through
 * onActivityResult, which reads the contact fields and posts UserVerified. The fields
 * conversation, meetingAction, meetingType and the finance values carry state between these steps.
 */
package com.solrarel.ragnarok.universal.ui.ui.testDrive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrarel.ragnarok.domain.constant.Constants
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Actions
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInfo
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInvite
import com.solrarel.ragnarok.domain.entity.meeting.MeetingType
import com.solrarel.ragnarok.domain.entity.meeting.MeetingsAction
import com.solrarel.ragnarok.domain.util.extension.getDealerTypeForAnalytics
import com.solrarel.ragnarok.domain.util.textUtil.TextUtils
import adapter.TestDriveTabAdapter
import base.BaseActivity
import databinding.ActivityTestDriveBinding
import dynamicform.DynamicFormConfig
import dynamicform.DynamicFormRequest
import dynamicform.FinanceData
import factory.ViewModelFactory
import provider.AppProvider
import res.R
import service.ChatService
import state.TestDriveEvent
import state.TestDriveNavigation
import state.TestDriveState
import tabs.TestDriveTabType
import viewmodel.TestDriveViewModel
import javax.inject.Inject

/**
 * Open so subclasses can override the back, tab-selection and form hooks; it listens to its own
 * TabLayout to report tab views.
 */
open class TestDriveActivity : BaseActivity<ActivityTestDriveBinding>(), TabLayout.OnTabSelectedListener {

    /**
     * This is the only event that getAnalyticsEvents hands to chatService.initialize.
     */
    val analyticsEvent = "chatWindowOnTapMeeting"
    /**
     * Assigned from the "conversationExtra" intent extra in onCreate; analytics params, form
     * config and every Success state read it.
     */
    protected lateinit var conversation: Conversation
    /**
     * Kept so onDestroy can detach the mediator from the tab layout and pager.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Passed to chatService.launch; onActivityResult compares against it to recognise the form's
     * reply.
     */
    private val requestCode = 11065

    /**
     * The factory is read lazily on first access, so the injection in onCreate has to run before
     * anything touches viewModel.
     */
    private val viewModel by viewModels<TestDriveViewModel>(factoryProducer = { viewModelFactory })

    /**
     * Created on first use, which is triggerC2BMeeting or initDynamicForm.
     */
    val chatService: ChatService by lazy { ChatService() }

    private var fieldName = ""

    /**
     * Starts as NONE and is replaced by OpenDynamicForm navigation; it goes into the UserVerified
     * event.
     */
    private var meetingType = MeetingType.NONE

    /**
     * Read from the intent with "" as fallback; forwarded to the chat intent and to TabViewed
     * events.
     */
    private var meetingOrigin: String? = null
    private var triggeredAction: String? = null
    /**
     * Nullable: getFinanceDataOrDefault substitutes an empty FinanceData when the extra was
     * absent.
     */
    private var financeData: FinanceData? = null
    /**
     * Filled from the form's post parameters and passed to getFinanceParams when the chat is
     * opened.
     */
    private var financeOption: String? = null
    private var exchangeCar: String? = null

    /**
     * Built in setupViewPager on each Success state; until then every tab lookup through it yields
     * null.
     */
    private var tabAdapter: TestDriveTabAdapter? = null

    private var context: Context = this@TestDriveActivity
    /**
     * DEFAULT unless the intent supplies an index; updateMeetingAction may then replace it from
     * the invite status.
     */
    var meetingAction: MeetingsAction = MeetingsAction.DEFAULT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the next line, because sending Load creates viewModel through a factory
        // that only exists after injection.
        AppProvider.getInstance().getComponent().inject(this)
        viewModel.processEvent(TestDriveEvent.Load)

        intent?.let {
            // The non-null cast throws when the extra is missing or of another type.
            conversation = it.getSerializableExtra("conversationExtra") as Conversation
            // -1 means "no action supplied" and keeps DEFAULT; any other value is used as an
            // ordinal, so 2 picks the third constant and an index past the end throws.
            val actionIndex = it.getIntExtra("meeting_action", -1)
            if (actionIndex != -1) {
                meetingAction = MeetingsAction.values().get(actionIndex)
            }
            meetingOrigin = it.getStringExtra("meeting_origin") ?: ""
            triggeredAction = it.getStringExtra("meeting_triggered_action") ?: ""
            // The nullable cast leaves financeData null when the extra is absent.
            financeData = it.getSerializableExtra("optimus_finance_data") as FinanceData?
        }

        // Navigation and state arrive separately: navigation opens the form or chat, and state
        // drives loader, error and content.
        viewModel.navigation().observe(this, { onNavEvent(it) })
        viewModel.states().observe(this, { onViewState(it) })
    }

    /**
     * The toolbar's up arrow follows the same tab-aware back logic as the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Only the Home tab gets in-tab back navigation; any other tab, or a missing adapter
     * (screenType null), closes the activity.
     */
    override fun onBackPressed() {
        val currentPos = binding.viewPager.currentItem
        val screenType = tabAdapter?.getTab(currentPos)?.type

        if (screenType == TestDriveTabType.Home) {
            handleBackPress()
        } else {
            finish()
        }
    }

    open fun handleBackPress() {
        // The home tab's page is its nav host.
        (tabAdapter?.getTab(binding.viewPager.currentItem)?.fragment).apply {
            // A null page or a plain fragment closes the activity here.
            if (isNavHostFragment(this)) {
                handleNavFragmentBack(this as NavHostFragment)
            } else {
                finish()
            }
        }
    }

    /**
     * Pops the nav controller of the current page when the nav host's child back stack has
     * entries; an empty stack, a missing page or a failed pop finishes the activity.
     */
    private fun handleNavFragmentBack(
        navHostFragment: NavHostFragment
    ) {
        val currentPos = binding.viewPager.currentItem
        val currentFragment = tabAdapter?.getTab(currentPos)?.fragment
        if (navHostFragment.childFragmentManager.backStackEntryCount > 0) {
            if (currentFragment == null || !NavHostFragment.findNavController(currentFragment).popBackStack()) {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Initializes ChatService with an empty field name and then launches the form under
     * requestCode; the launch itself carries the real field name, and the reply returns via
     * onActivityResult.
     */
    open fun triggerC2BMeeting(fieldName: String) {
        this.fieldName = fieldName
        initializeDynamicForm()
        chatService.launch("onTapC2BMeeting", requestCode, DynamicFormRequest("", null), buildAnalyticsParams(fieldName))
    }

    open fun initDynamicForm() {
        initializeDynamicForm()
    }

    /**
     * The form config combines the ad's category id, converted to Int, with the app-wide form
     * config id.
     */
    private fun initializeDynamicForm(fieldName: String = "") {
        chatService.initialize(
            this,
            DynamicFormConfig(conversation.currentAd.categoryId.toInt(), AppProvider.getInstance().getFormConfigId()),
            "ChatTestDriveActivity",
            getAnalyticsEvents(),
            buildAnalyticsParams(fieldName),
            false
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_drive
    }

    /**
     * Detaches the mediator, removes the listener and clears the adapter before super, so the
     * pager and tab layout stop referencing this activity's fragments.
     */
    override fun onDestroy() {
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding.tabLayoutTestDrive.removeOnTabSelectedListener(this)
        binding.viewPager.adapter = null
        super.onDestroy()
    }

    /**
     * Loading hides everything behind the loader, Success builds the screen, and Error leaves the
     * content hidden and shows a retry view; a null state does nothing.
     */
    private fun onViewState(it: TestDriveState?) {
        when (it) {
            TestDriveState.Loading -> {
                showLoader()
                hideContent()
                hideErrorView()
            }
            TestDriveState.Success -> {
                hideLoader()
                // Must run before loadData, because handleMeetingInvite and initMeetingFlow both
                // read meetingAction.
                updateMeetingAction()
                loadData()
                hideErrorView()
            }
            TestDriveState.Error -> {
                hideLoader()
                showErrorView("", getString(R.string.ragnarok_something_went_wrong))
            }
        }
    }

    private fun hideContent() {
        binding.toolbar.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.tabLayoutTestDrive.visibility = View.GONE
    }

    /**
     * An explicit REINITIATE_MEETING from the intent is kept; otherwise an invite's status
     * overrides the action, for example REJECTED gives SETUP_MEETING and PENDING gives
     * MODIFY_MEETING.
     */
    private fun updateMeetingAction() {
        val updatedConversation = viewModel.getUpdatedConversation(conversation)
        if (updatedConversation.meetingInvite != null && meetingAction != MeetingsAction.REINITIATE_MEETING) {
            meetingAction = getActionForStatus(updatedConversation.meetingInvite.meetingInviteStatus)
        }
    }

    /**
     * Statuses with no live meeting lead to setting one up; every other status leads to modifying
     * the existing one.
     */
    private fun getActionForStatus(meetingInviteStatus: Constants.MeetingInviteStatus): MeetingsAction {
        return when (meetingInviteStatus) {
            Constants.MeetingInviteStatus.NOT_INITIATED,
            Constants.MeetingInviteStatus.REJECTED,
            Constants.MeetingInviteStatus.OLX_CANCELLED,
            Constants.MeetingInviteStatus.B2C_CANCELLED_BUYER,
            Constants.MeetingInviteStatus.B2C_CANCELLED_SELLER -> {
                MeetingsAction.SETUP_MEETING
            }
            else -> MeetingsAction.MODIFY_MEETING
        }
    }

    /**
     * The order matters: the conversation and meeting data go into the view model first, the pager
     * is built from the view model's tab types, and only then can initMeetingFlow select a tab.
     */
    private fun loadData() {
        viewModel.clearData()
        setupConversation()
        setupScreen()
        initMeetingFlow()
    }

    private fun setupConversation() {
        val updatedConversation = viewModel.getUpdatedConversation(conversation)
        viewModel.setConversation(updatedConversation)
        handleMeetingInvite(updatedConversation)
    }

    /**
     * For C2B meetings the setup-like actions show the Store tab, and for home test drives they
     * show the Home tab; any other action in those two types goes to chat and closes this screen.
     * Other meeting types just show content on the default tab.
     */
    private fun initMeetingFlow() {
        if (viewModel.getMeetingDetails().meetingType === MeetingType.C2B_MEETING) {
            when (meetingAction) {
                MeetingsAction.SETUP_MEETING,
                MeetingsAction.B2C_SETUP_MEETING,
                MeetingsAction.DEFAULT,
                MeetingsAction.REINITIATE_MEETING -> {
                    showContent()
                    selectStoreTab()
                }
                else -> openChatWindow()
            }
        } else if (viewModel.getMeetingDetails().meetingType === MeetingType.MEETING_HOME_TEST_DRIVE) {
            when (meetingAction) {
                MeetingsAction.SETUP_MEETING,
                MeetingsAction.DEFAULT,
                MeetingsAction.REINITIATE_MEETING,
                MeetingsAction.B2C_SETUP_MEETING -> {
                    showContent()
                    selectHomeTab()
                }
                else -> openChatWindow()
            }
        } else {
            showContent()
        }
    }

    /**
     * getPosition gives -1 for an absent tab; the select is posted so it runs after the mediator
     * has created the tabs.
     */
    open fun selectHomeTab() {
        val position = tabAdapter?.getPosition(TestDriveTabType.Home)
        if (position != null && position != -1) {
            binding.tabLayoutTestDrive.post {
                val tab = binding.tabLayoutTestDrive.getTabAt(position)
                tab?.select()
            }
        }
    }

    open fun selectStoreTab() {
        val position = tabAdapter?.getPosition(TestDriveTabType.Store)
        if (position != null && position != -1) {
            binding.tabLayoutTestDrive.post {
                val tab = binding.tabLayoutTestDrive.getTabAt(position)
                tab?.select()
            }
        }
    }

    /**
     * With one tab or fewer the tab bar is hidden, for example when only Store is offered.
     */
    private fun showContent() {
        binding.toolbar.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
        binding.tabLayoutTestDrive.visibility = if ((tabAdapter?.tabs?.value?.size
            ?: 0) > 1
        ) View.VISIBLE else View.GONE
    }

    /**
     * Finishes right after starting the chat, so back from chat does not return here.
     */
    private fun openChatWindow() {
        context.startActivity(AppProvider.getInstance().getChatIntent(
            context,
            meetingOrigin
                ?: "",
            triggeredAction ?: "",
            getFinanceDataOrDefault(),
            viewModel.getFinanceParams(financeOption, exchangeCar)
        ))
        this@TestDriveActivity.finish()
    }

    /**
     * leadFormType stays "" when called through updateContactDetails.
     */
    open fun onUserVerified(phoneNo: String, email: String, name: String, leadFormType: String = "") {
        viewModel.processEvent(TestDriveEvent.UserVerified(meetingType, email, phoneNo, name, leadFormType, conversation.currentAd, conversation.profile))
    }

    /** The contact the lead form verified: the meeting is booked under it. */
    fun updateContactDetails(phoneNo: String, email: String, name: String) {
        onUserVerified(phoneNo, email, name)
    }

    /**
     * Three cases. An invite with an action other than REINITIATE or SETUP becomes a full
     * MeetingInfo with its actions. REINITIATE or SETUP stores the conversation and ids, and
     * REINITIATE also prefills location, date, time and type. No invite stores only the
     * conversation.
     */
    private fun handleMeetingInvite(updatedConversation: Conversation) {
        updatedConversation.meetingInvite?.let {
            if (meetingAction != MeetingsAction.REINITIATE_MEETING && meetingAction != MeetingsAction.SETUP_MEETING) {
                val meetingInfo = MeetingInfo(
                    it.location,
                    it.date,
                    it.time,
                    it.bookingId,
                    it.appointmentId ?: "",
                    it.requestedBy,
                    it.cancelledBy ?: "",
                    it.meetingInviteStatus,
                    buildMeetingActions(it),
                    updatedConversation,
                    getRejectedAction(it),
                    meetingAction,
                    false,
                    meetingType = it.type
                )
                viewModel.setMeetingInfo(meetingInfo)
            } else {
                viewModel.setConversation(updatedConversation)
                if (meetingAction == MeetingsAction.REINITIATE_MEETING) {
                    viewModel.setLocation(updatedConversation.meetingInvite.location)
                    viewModel.setDateTime(updatedConversation.meetingInvite.date, updatedConversation.meetingInvite.time)
                    viewModel.setMeetingType(updatedConversation.meetingInvite.type)
                }
                viewModel.setBookingId(it.bookingId)
                viewModel.setAppointmentId(it.appointmentId ?: "")
            }
        } ?: run {
            viewModel.setConversation(updatedConversation)
        }
        // Runs in every case, after the branches above.
        viewModel.setMeetingAction(meetingAction)
        viewModel.setProfile(updatedConversation.profile)
    }

    private fun onNavEvent(it: TestDriveNavigation?) {
        when (it) {
            is TestDriveNavigation.OpenDynamicForm -> {
                // Stored before the form opens, so the later UserVerified event carries this type.
                meetingType = it.meetingType
                triggerC2BMeeting(getTestDriveType(meetingType))
            }
            is TestDriveNavigation.OpenChat -> {
                openChatWindow()
            }
        }
    }

    /**
     * PENDING from the current user gives [CANCEL, RESCHEDULE], and PENDING from the other side
     * gives [ACCEPT, REJECT]. ACCEPTED gives [CANCEL, RESCHEDULE], and any other status gives an
     * empty list.
     */
    private fun buildMeetingActions(meetingInvite: MeetingInvite): List<Actions> {
        val senderProfile = AppProvider.getInstance().getUserSession()
        val actions = mutableListOf<Actions>()
        if (meetingInvite.meetingInviteStatus == Constants.MeetingInviteStatus.PENDING) {
            if (meetingInvite.requestedBy == senderProfile.getUserId()) {
                actions.add(Actions.CANCEL)
                actions.add(Actions.RESCHEDULE)
            } else {
                actions.add(Actions.ACCEPT)
                actions.add(Actions.REJECT)
            }
        } else if (meetingInvite.meetingInviteStatus == Constants.MeetingInviteStatus.ACCEPTED) {
            actions.add(Actions.CANCEL)
            actions.add(Actions.RESCHEDULE)
        }
        return actions
    }

    /**
     * Only a REJECTED invite offers RESCHEDULE; any other status gives null.
     */
    private fun getRejectedAction(meetingInvite: MeetingInvite): Actions? {
        return if (meetingInvite.meetingInviteStatus == Constants.MeetingInviteStatus.REJECTED) {
            Actions.RESCHEDULE
        } else
            null
    }

    private fun setupToolbar() {
        // Back icon with no start inset, so the title sits next to the icon.
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.toolbar.setContentInsetStartWithNavigation(0)
        binding.toolbar.setContentInsetsAbsolute(0, 0)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setSupportActionBar(binding.toolbar)
    }

    /**
     * A position of -1 means the tab is absent, and null (no adapter) counts as present. Both tabs
     * give the generic title, Store alone gives the store title, Home alone the home title, and
     * neither an empty title.
     */
    private fun updateTitle() {
        val dynamicForm = tabAdapter?.getPosition(TestDriveTabType.Home)
        val manualForm = tabAdapter?.getPosition(TestDriveTabType.Store)

        when {
            (dynamicForm == null || dynamicForm != -1) && (manualForm == null || manualForm != -1) -> {
                binding.toolbar.title = getString(R.string.test_drive_title)
            }
            manualForm == null || manualForm != -1 -> {
                binding.toolbar.title = getString(R.string.store_test_drive_title)
            }
            dynamicForm == null || dynamicForm != -1 -> {
                binding.toolbar.title = getString(R.string.home_test_drive_title)
            }
            else -> {
                binding.toolbar.title = ""
            }
        }
    }

    private fun setupViewPager() {
        // Swiping is off, so pages change only through tab taps or selectHomeTab and
        // selectStoreTab.
        binding.viewPager.isUserInputEnabled = false
        tabAdapter = TestDriveTabAdapter(
            this,
            supportFragmentManager,
            lifecycle,
            viewModel.getTestDriveViewTypes()
        )
        binding.viewPager.adapter = tabAdapter

        // The true argument makes the mediator rebuild tabs through configureTab when the
        // adapter's data changes.
        tabLayoutMediator = TabLayoutMediator(
            binding.tabLayoutTestDrive,
            binding.viewPager,
            true,
            ::configureTab
        ).also { it.attach() }
        // Called after attach so the tab views already exist; both values are pixels because they
        // become layout margins.
        applyTabSpacing(
            binding.tabLayoutTestDrive,
            32,
            32
        )
        binding.tabLayoutTestDrive.addOnTabSelectedListener(this)

        // Runs after the adapter is set, since the title depends on which tabs it holds.
        updateTitle()
    }
    private fun configureTab(tab: TabLayout.Tab?, position: Int) {
        tab?.setText(tabAdapter?.getTitle(position))
    }

    private fun setupScreen() {
        setupToolbar()
        setupViewPager()
    }

    private fun getAnalyticsEvents(): List<String> {
        return listOf(analyticsEvent)
    }

    /**
     * "extras" always holds a FinanceData, an empty one when none came with the intent.
     */
    private fun buildAnalyticsParams(fieldName: String): Map<String, Any> {
        val extras = getFinanceDataOrDefault()
        return mapOf("ad_id" to conversation.itemId.toString(),
            "seller_id" to conversation.profile.id,
            "field_name" to fieldName,
            "inspected_type" to conversation.currentAd.inspectionType,
            "user_category" to conversation.profile.getDealerTypeForAnalytics(),
        "extras" to extras)
    }

    private fun getFinanceDataOrDefault(): FinanceData {
        return financeData ?: FinanceData()
    }

    /**
     * Every type except a home test drive, NONE included, maps to "store_test_drive".
     */
    private fun getTestDriveType(meetingType: MeetingType): String {
        return if (meetingType === MeetingType.MEETING_HOME_TEST_DRIVE) {
            "home_test_drive"
        } else {
            "store_test_drive"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For this code, RESULT_OK and RESULT_CANCELED become RequestResult true or false; any
        // other result code is ignored.
        if (requestCode == 11112) {
            when (resultCode) {
                RESULT_OK -> {
                    viewModel.processEvent(TestDriveEvent.RequestResult(true))
                }
                RESULT_CANCELED -> {
                    viewModel.processEvent(TestDriveEvent.RequestResult(false))
                }
            }
        } else if (requestCode == this@TestDriveActivity.requestCode && resultCode == RESULT_OK) {
            val responseType = data?.getStringExtra("dynamicFormInfoResponseType")
            if (!TextUtils.isEmpty(responseType)) {
                // The extra must exactly match a ResponseType constant name, or valueOf throws.
                val responseTypEnum = ChatService.ResponseType.valueOf(responseType!!)
                when (responseTypEnum) {
                    ChatService.ResponseType.NONE -> {
                        // NONE shows a generic error toast and stops.
                        Toast.makeText(context, resources.getString(R.string.ragnarok_something_went_wrong), Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        val hashMap = data?.getSerializableExtra("dynamicFormInfoTemplate") as? HashMap<*, *>
                        val postParameters = data?.getSerializableExtra("dynamicFormPostParameters") as? HashMap<*, *>
                        // These are read before the contact check, so they update even when no
                        // contact template arrives.
                        financeOption = postParameters?.get("finance_option") as String?
                        exchangeCar = postParameters?.get("exchange_car") as String?
                        if (hashMap != null) {
                            val phoneNo = hashMap.get("phone") as String? ?: ""
                            val email = hashMap.get("email") as String? ?: ""
                            val name = hashMap.get("name") as String? ?: ""
                            // Lets the window accept touches again before verification continues.
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                            // If the post parameters have no "select_from", the method returns
                            // here and onUserVerified is never called.
                            onUserVerified(phoneNo, email, name, postParameters?.get("select_from")?.toString() ?: return)
                        }
                    }
                }
            }
        }
    }

    private fun showLoader() {
        binding.loader.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        binding.loader.visibility = View.GONE
    }

    private fun isNavHostFragment(
        fragment: Fragment?
    ): Boolean {
        return fragment is NavHostFragment
    }

    /**
     * A null home position counts as present, and -1 skips tracking. With tabs [Store, Home], home
     * is 1, so tapping tab 0 reports "store_test_drive" and tapping tab 1 reports
     * "home_test_drive".
     */
    private fun trackTabSelection(
        tab: TabLayout.Tab?
    ) {
        val homePosition = tabAdapter?.getPosition(TestDriveTabType.Home)
        if (homePosition == null || homePosition != -1) {
            val position = tab?.position
            val screenOpened =
                if (position != homePosition) {
                    "store_test_drive"
                } else {
                    "home_test_drive"
                }
            viewModel.processEvent(TestDriveEvent.TabViewed(meetingOrigin ?: "", triggeredAction ?: "", screenOpened))
        }
    }

    override fun onTabSelected(
        tab: TabLayout.Tab?
    ) {
        trackTabSelection(tab)
    }

    override fun onTabUnselected(
        tab: TabLayout.Tab?
    ) {

    }

    /**
     * A tap on the already selected tab is reported again as a view.
     */
    override fun onTabReselected(
        tab: TabLayout.Tab?
    ) {
        trackTabSelection(tab)
    }

    /**
     * Retry sends Load again, which passes back through the Loading state.
     */
    private fun showErrorView(title: String, message: String) {
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.setCustomTitle(title)
        binding.errorView.setCustomErrorMessage(message)
        binding.errorView.setRetryTapped { viewModel.processEvent(TestDriveEvent.Load) }
        binding.errorView.invalidate()
    }

    private fun hideErrorView() {
        binding.errorView.visibility = View.GONE
        binding.errorView.invalidate()
    }

    /**
     * Sets the relative and absolute margins to the same values, so start/end and left/right
     * resolution give the same spacing.
     */
    private fun applyMargins(
        params: MarginLayoutParams,
        startEnd: Int,
        marginStartEnd: Int
    ) {
        params.marginStart = startEnd
        params.marginEnd = marginStartEnd

        params.leftMargin = startEnd
        params.rightMargin = marginStartEnd
    }

    /**
     * The TabLayout's first child holds the tab views. The first tab gets (startEnd,
     * marginStartEnd), the last gets them swapped, and middle tabs get marginStartEnd on both
     * sides. A single tab takes the first branch; with 32 and 32 every tab gets 32 on each side.
     */
    private fun applyTabSpacing(
        tabLayout: TabLayout,
        startEnd: Int,
        marginStartEnd: Int
    ) {
        tabLayout.getChildAt(0)?.let { tabStrip ->
            if (tabStrip is ViewGroup) {
                val tabCount = tabStrip.childCount
                for (i in 0 until tabCount) {
                    val tabView = tabStrip.getChildAt(i)

                    // Zero minimum width and no side padding make each tab as wide as its label.
                    tabView.minimumWidth = 0
                    tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)

                    (tabView.layoutParams as? MarginLayoutParams)?.let { params ->
                        when (i) {
                            0 -> {
                                applyMargins(params, startEnd, marginStartEnd)
                            }
                            tabCount - 1 -> {
                                applyMargins(params, marginStartEnd, startEnd)
                            }
                            else -> {
                                applyMargins(params, marginStartEnd, marginStartEnd)
                            }
                        }
                    }
                }
                // Margin changes on existing children need a new layout pass.
                tabLayout.requestLayout()
            }
        }
    }
}
