/*
 * Runs a three-level meeting feedback screen ("no", "ok", "awesome"). The choice, the checked
 * suggestion chips and the free text are sent through an activity-scoped FeedbackViewModel.
 * onCreate reads the ad and profile ids from the host activity's intent. initializeViews then
 * passes them to the view model, embeds a FeedbackInfoFragment, wires the click listeners and
 * calls load. Each tap goes through a select method that moves the current choice into
 * previousSelectedFeedback, saves the new one and calls updateFeedbackViews, which uses that pair
 * to choose the transition animations. Submit either navigates onward for "no" or submits and may
 * finish the activity; both paths also send the details.
 */
package com.solrarel.ragnarok.ui.feedback.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import base.BaseFieldView
import com.solrarel.ragnarok.domain.entity.feedback.MeetingFeedbackItem
import com.solrarel.ragnarok.domain.entity.feedback.SuggestionsItem
import databinding.FragmentMeetingFeedbackBinding
import factory.ViewModelFactory
import feedback.FeedbackInfoFragment
import feedback.FeedbackNavigation
import javax.inject.Inject
import listener.SuggestionListener
import resources.R
import viewmodel.FeedbackViewModel

class MeetingFeedbackFragment :
    BaseFieldView<FragmentMeetingFeedbackBinding>(),
    SuggestionListener {

    /**
     * Together with selectedFeedback this seeds the first updateFeedbackViews call. With "awesome"
     * selected and "ok" as the previous value, the screen opens by playing the good-to-excellent
     * transition and deactivating the ok button.
     */
    private var previousSelectedFeedback: String = "ok"
    /**
     * Holds one of "no", "ok" or "awesome". Any other value is drawn as "no", because that is the
     * fallback branch of updateFeedbackViews.
     */
    private var selectedFeedback: String = "awesome"
    private lateinit var feedbackViewModel: FeedbackViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Set from the intent in onCreate and read in initializeViews and addFeedbackFragment, so
     * onCreate must have run before either of them.
     */
    lateinit var adId: String
    lateinit var userId: String

    override fun getLayout() = R.layout.fragment_meeting_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        val intentt: Intent? = requireActivity().intent
        if (intentt != null) {
            // A missing extra becomes an empty string, so the ids are passed on as "" rather than
            // null.
            adId = intentt.getStringExtra("chatAdId") ?: ""
            userId = intentt.getStringExtra("profile_id") ?: ""
        }
    }

    /**
     * replace swaps whatever sits in feedbackInfoContainer for a new, enabled FeedbackInfoFragment
     * built with the same ids. addToBackStack records this step on the child back stack under the
     * class name.
     */
    private fun addFeedbackFragment() {
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.feedbackInfoContainer,
                FeedbackInfoFragment.newInstance(
                    isEnabled = true,
                    adId = adId,
                    userId = userId,
                ),
            )
            addToBackStack(FeedbackInfoFragment::class.java.name)
        }.commit()
    }

    override fun initializeViews() {
        // Because the provider is scoped to the activity, any fragment of the same activity that
        // requests FeedbackViewModel with the activity as owner shares this instance and its
        // state.
        feedbackViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[FeedbackViewModel::class.java]
        feedbackViewModel.init(adId, userId)

        // After a recreation the child fragment manager restores the earlier FeedbackInfoFragment
        // itself. A new one is therefore added only when the container is empty.
        if (childFragmentManager.findFragmentById(R.id.feedbackInfoContainer) == null) {
            addFeedbackFragment()
        }

        // The observer is attached before load() is called at the end of this method, so the
        // loaded item reaches bindFeedbackItem.
        observeFeedbackItem()

        // Stores the starting selection in the view model even if the user never taps an option.
        saveFeedbackSelection(selectedFeedback)

        // Labels and buttons are first put into their default state, then updateFeedbackViews
        // paints the current selection over them.
        resetFeedbackViews()
        updateFeedbackViews(selectedFeedback, previousSelectedFeedback)

        binding.suggestionChips.setSuggestionListener(this)

        binding.noText.setOnClickListener {
            onNoFeedbackClicked(it)
        }

        binding.noButton.setOnClickListener {
            onNoButtonClicked(it)
        }

        binding.okText.setOnClickListener {
            onOkFeedbackClicked(it)
        }

        binding.okButton.setOnClickListener {
            onOkButtonClicked(it)
        }

        binding.awesomeText.setOnClickListener {
            onAwesomeFeedbackClicked(it)
        }

        binding.awesomeButton.setOnClickListener {
            onAwesomeButtonClicked(it)
        }

        binding.feedbackFormButton.setOnClickListener {
            onFormButtonClicked(it)
        }

        binding.submitButton.setOnClickListener {
            onSubmitClicked(it)
        }

        feedbackViewModel.load()
    }

    private fun onNoFeedbackClicked(view: View) {
        selectNoFeedback()
    }

    private fun onNoButtonClicked(view: View) {
        selectNoFeedback()
    }

    private fun onOkFeedbackClicked(view: View) {
        selectOkFeedback()
    }

    private fun onOkButtonClicked(view: View) {
        selectOkFeedback()
    }

    private fun onAwesomeFeedbackClicked(view: View) {
        selectAwesomeFeedback()
    }

    private fun onAwesomeButtonClicked(view: View) {
        selectAwesomeFeedback()
    }

    /**
     * Opens the feedback form with "feedback_form" as the event name, the same string that
     * onSubmitClicked passes to markFeedbackForm.
     */
    private fun onFormButtonClicked(view: View) {
        navigateToFeedbackForm("feedback_form")
    }

    private fun onSubmitClicked(view: View) {
        // For "no" the screen navigates on without calling submitFeedback. Otherwise the rating,
        // the chip titles and the typed text are submitted and the form is marked.
        if (selectedFeedback == "no") {
            navigateToNextScreen()
        } else {
            feedbackViewModel.submitFeedback(
                selectedFeedback,
                binding.suggestionChips.selectedChips.joinToString(", ") {
                    it.title
                },
                binding.otherFeedbackInput.text.toString(),
            )
            feedbackViewModel.markFeedbackForm("feedback_form")
            val conversation = feedbackViewModel.conversation
            // The activity is finished only when a conversation exists and has a current ad, and
            // that ad is tracked first. In every other case the fragment stays on screen.
            if (conversation != null) {
                conversation.currentAd?.let { ad ->
                    feedbackViewModel.trackCurrentAd(ad)
                    requireActivity().finish()
                }
            }
        }

        // Runs on both branches, including "no" and after finish() has been requested. The same
        // three values are built again from the views.
        feedbackViewModel.submitFeedbackDetails(
            selectedFeedback,
            binding.suggestionChips.selectedChips.joinToString(", ") { it.title },
            binding.otherFeedbackInput.text.toString(),
        )
    }

    private fun navigateToFeedbackForm(eventName: String) {
        navigate(FeedbackNavigation.feedbackForm(eventName))
    }

    private fun navigateToNextScreen() {
        navigate(FeedbackNavigation.nextScreen())
    }

    private fun saveFeedbackSelection(feedbackType: String) {
        feedbackViewModel.saveSelection(feedbackType)
    }

    private fun observeFeedbackItem() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and binding is
        // not touched afterwards.
        feedbackViewModel.feedbackItem.observe(viewLifecycleOwner) { item ->
            bindFeedbackItem(item)
        }
    }

    private fun bindFeedbackItem(item: MeetingFeedbackItem) {
        binding.titleText.text = item.title
        // Clears isSelected on every suggestion before handing them to the chips, so each new item
        // starts with no chip checked.
        item.suggestions.map {
            it.isSelected = false
        }
        binding.suggestionChips.setSuggestions(item.suggestions)

        // Each new item hides and empties the free-text field. Only onSuggestionChecked shows it
        // again.
        binding.otherFeedbackInput.visibility = View.GONE
        binding.otherFeedbackInput.text.clear()
    }

    private fun selectNoFeedback() {
        // Tapping the option that is already chosen does nothing, so the saved value and the
        // running animation stay as they are.
        if (selectedFeedback != "no") {
            previousSelectedFeedback = selectedFeedback
            selectedFeedback = "no"
            saveFeedbackSelection(selectedFeedback)
            updateFeedbackViews(selectedFeedback, previousSelectedFeedback)
        }
    }

    private fun selectOkFeedback() {
        if (selectedFeedback != "ok") {
            previousSelectedFeedback = selectedFeedback
            selectedFeedback = "ok"
            saveFeedbackSelection(selectedFeedback)
            updateFeedbackViews(selectedFeedback, previousSelectedFeedback)
        }
    }

    private fun selectAwesomeFeedback() {
        // Example: coming from "no", previous becomes "no" and selected becomes "awesome".
        // updateFeedbackViews then takes its inner else branch, playing fair-to-excellent and
        // deactivating the no button.
        if (selectedFeedback != "awesome") {
            previousSelectedFeedback = selectedFeedback
            selectedFeedback = "awesome"
            saveFeedbackSelection(selectedFeedback)
            updateFeedbackViews(selectedFeedback, previousSelectedFeedback)
        }
    }

    /**
     * Only a chip whose action is "Other" matters here. Its checked state decides whether the
     * free-text field and its label are visible.
     */
    override fun onSuggestionChecked(suggestionItem: SuggestionsItem) {
        if (suggestionItem.action == "Other") {
            binding.otherFeedbackInput.visibility = if (suggestionItem.isSelected) View.VISIBLE else View.GONE
            binding.otherFeedbackLabel.visibility = if (suggestionItem.isSelected) View.VISIBLE else View.GONE
            binding.otherFeedbackInput.requestFocus()
        }
    }

    /**
     * Hides the selection animations and draws every label in the default text color. All three
     * buttons are loaded with the inactive-to-active file without playing it.
     */
    fun resetFeedbackViews() {
        // Reset button animation files
        binding.awesomeButton.setAnimation("feedback_btn_inactive_to_active.json")
        binding.okButton.setAnimation("feedback_btn_inactive_to_active.json")
        binding.noButton.setAnimation("feedback_btn_inactive_to_active.json")

        binding.awesomeAnimation.visibility = View.INVISIBLE
        binding.awesomeAnimation.visibility = View.INVISIBLE
        binding.okAnimation.visibility = View.INVISIBLE

        // One color id is shared by all three labels.
        val ac = R.color.feedback_text_default
        binding.awesomeText.setTextColor(ContextCompat.getColor(requireContext(), ac))
        binding.noText.setTextColor(ContextCompat.getColor(requireContext(), ac))
        binding.okText.setTextColor(ContextCompat.getColor(requireContext(), ac))
    }

    /**
     * The parameters shadow the fields, so this draws whatever pair it is given. The outer branch
     * picks the new selection, and the inner branch picks the transition from the previous choice,
     * assuming it is one of the other two options. The progress lines show the level: both active
     * for "awesome", only the first for "ok", none for "no". Only the chosen label uses the active
     * color.
     */
    fun updateFeedbackViews(selectedFeedback: String, previousSelectedFeedback: String) {
        if (selectedFeedback == "awesome") {
            binding.awesomeAnimation.visibility = View.VISIBLE
            if (previousSelectedFeedback == "ok") {
                binding.awesomeAnimation.setAnimation("feedback_good_to_excellent.json")
                binding.awesomeAnimation.playAnimation()

                // Update button animation files
                binding.awesomeButton.setAnimation("feedback_btn_inactive_to_active.json")
                binding.awesomeButton.playAnimation()

                binding.okButton.setAnimation("feedback_btn_active_to_inactive.json")
                binding.okButton.playAnimation()
            } else {
                binding.awesomeAnimation.setAnimation("feedback_fair_to_excellent.json")
                binding.awesomeAnimation.playAnimation()

                // Update button animation files
                binding.awesomeButton.setAnimation("feedback_btn_inactive_to_active.json")
                binding.awesomeButton.playAnimation()

                binding.noButton.setAnimation("feedback_btn_active_to_inactive.json")
                binding.noButton.playAnimation()
            }
            binding.okAnimation.visibility = View.INVISIBLE
            binding.noAnimation.visibility = View.INVISIBLE

            binding.firstProgressLine.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_active,
                ),
            )
            binding.secondProgressLine.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_active,
                ),
            )
            binding.awesomeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_active))
            binding.noText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_text_default))
            binding.okText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_text_default))
        } else if (selectedFeedback == "ok") {
            binding.okAnimation.visibility = View.VISIBLE
            if (previousSelectedFeedback == "awesome") {
                binding.okAnimation.setAnimation("feedback_excellent_to_good.json")
                binding.okAnimation.playAnimation()

                binding.awesomeButton.setAnimation("feedback_btn_active_to_inactive.json")
                binding.awesomeButton.playAnimation()
                binding.okButton.setAnimation("feedback_btn_inactive_to_active.json")
                binding.okButton.playAnimation()
            } else {
                binding.okAnimation.setAnimation("feedback_fair_to_good.json")
                binding.okAnimation.playAnimation()

                binding.noButton.setAnimation("feedback_btn_active_to_inactive.json")
                binding.noButton.playAnimation()
                binding.okButton.setAnimation("feedback_btn_inactive_to_active.json")
                binding.okButton.playAnimation()
            }
            binding.awesomeAnimation.visibility = View.INVISIBLE
            binding.noAnimation.visibility = View.INVISIBLE

            binding.firstProgressLine.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_active,
                ),
            )
            binding.secondProgressLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.feedback_line_default))
            binding.awesomeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_text_default))
            binding.noText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_text_default))
            binding.okText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_active))
        } else {
            binding.noAnimation.visibility = View.VISIBLE
            if (previousSelectedFeedback == "awesome") {
                binding.noAnimation.setAnimation("feedback_excellent_to_fair.json")
                binding.noAnimation.playAnimation()

                binding.awesomeButton.setAnimation("feedback_btn_active_to_inactive.json")
                binding.awesomeButton.playAnimation()
                binding.noButton.setAnimation("feedback_btn_inactive_to_active.json")
                binding.noButton.playAnimation()
            } else {
                binding.noAnimation.setAnimation("feedback_good_to_fair.json")
                binding.noAnimation.playAnimation()

                binding.okButton.setAnimation("feedback_btn_active_to_inactive.json")
                binding.okButton.playAnimation()
                binding.noButton.setAnimation("feedback_btn_inactive_to_active.json")
                binding.noButton.playAnimation()
            }
            binding.awesomeAnimation.visibility = View.INVISIBLE
            binding.noAnimation.visibility = View.VISIBLE
            binding.okAnimation.visibility = View.INVISIBLE

            binding.firstProgressLine.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.feedback_line_default,
                ),
            )
            binding.secondProgressLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.feedback_line_default))
            binding.awesomeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_text_default))
            binding.noText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_active))
            binding.okText.setTextColor(ContextCompat.getColor(requireContext(), R.color.feedback_text_default))
        }
    }

    /**
     * Does nothing once the fragment has no view, for example after onDestroyView, so no
     * NavController lookup happens without a view.
     */
    fun navigate(action: NavDirections) {
        view?.let {
            Navigation.findNavController(it).navigate(action)
        }
    }
}
