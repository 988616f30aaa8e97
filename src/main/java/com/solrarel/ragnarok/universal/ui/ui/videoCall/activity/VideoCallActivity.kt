/*
 * Hosts the video call flow. It reads the conversation and meeting extras from the launching
 * intent, passes the conversation to VideoCallViewModel, and adds VideoCallFragment on first
 * creation. The view model drives navigation through two observed events: one calls an overridable
 * hook, and the other starts the next screen built by ChatUiProvider and closes this activity.
 * Contact details go through updateContactDetails, which reports an event and then saves and
 * submits them on the view model.
 */
package com.solrarel.ragnarok.universal.ui.ui.videoCall.activity

import android.os.Bundle

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import base.BaseActivity

import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.DealerType

import databinding.ActivityVideoCallBinding

import event.VideoCallEvent

import factory.ViewModelFactory

import dynamicform.FinanceData

import fragment.VideoCallFragment

import javax.inject.Inject

import provider.ChatUiProvider

import res.R

import viewmodel.VideoCallViewModel

open class VideoCallActivity : BaseActivity<ActivityVideoCallBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before observeViewModel, because the first access to viewModel builds it
        // lazily through the injected viewModelFactory.
        ChatUiProvider.getInstance().getComponent().inject(this)
        intent?.apply {
            // The cast throws if the extra is absent, so callers must always supply the
            // conversation; the two meeting strings fall back to empty when missing.
            conversation = getSerializableExtra("conversationExtra") as Conversation
            meetingOrigin = getStringExtra("meeting_origin") ?: ""
            meetingTriggeredAction =
                getStringExtra("meeting_triggered_action") ?: ""
            optimusFinanceData = getSerializableExtra("optimus_finance_data") as FinanceData?
        }
        observeViewModel()
        // This runs after conversation is assigned, because initialize reads the lateinit field,
        // which would throw if the intent block had not set it.
        initViewModel()
        setupToolbar()
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) addMainFragment()
    }

    private fun addMainFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.video_call_container, VideoCallFragment.newInstance(), "")
            .commit()
    }
    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigation_back)
        binding.toolbar.setContentInsetStartWithNavigation(0);
        binding.toolbar.setContentInsetsAbsolute(0, 0)
        binding.toolbar.title = getString(R.string.video_call_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setSupportActionBar(binding.toolbar)
    }

    private fun observeViewModel() {
        viewModel.firstEvent.observe(this, Observer {
            onFirstEventHandled()
        })
        viewModel.openNextScreenEvent.observe(this, Observer {
            openNextScreen()
        })
    }

   open fun onFirstEventHandled() {
       // No-op by default; subclasses may override.
   }
    private fun openNextScreen() {
        // Unset view-model values fall back to DealerType.DEFAULT and empty strings, and finish
        // removes this screen so back does not return to it.
        startActivity(
            ChatUiProvider.getInstance()
                .getNextScreenIntent(
                    this@VideoCallActivity,
                    conversation.currentAd,
                    conversation.profile,
                    viewModel.dealerType.value ?: DealerType.DEFAULT,
                    viewModel.primaryDetail.value ?: "",
                    viewModel.secondaryDetail.value ?: "",
                    viewModel.extraDetails(),
                )
        )
        finish()
    }

    open fun updateContactDetails(
        phoneNo: String,
        email: String,
        name: String,
        whatsappNumber: String,
    ) {
        // The event is reported before the details are saved and then submitted.
        viewModel.onEvent(
            VideoCallEvent.ContactDetailsSubmitted(
                email,
                phoneNo,
                name,
            conversation.currentAd
            )
        )
        viewModel.saveContactDetails(phoneNo, email, name, whatsappNumber)
        viewModel.submitContactDetails()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_call
    }

    private fun initViewModel() {
        viewModel.initialize(conversation)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val viewModel by viewModels<VideoCallViewModel> { viewModelFactory }
    protected lateinit var conversation: Conversation
    private var meetingOrigin: String? = null
    private var meetingTriggeredAction:String? = null
    private var optimusFinanceData: FinanceData? = null

    /**
     * Up closes the activity instead of navigating to a parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
