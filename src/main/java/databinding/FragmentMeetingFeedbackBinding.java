/*
 * Binds the meeting-feedback screen: a three-level rating (no, ok, awesome), two progress lines,
 * suggestion chips, a free-text field, a feedback-form button and a submit button. Each rating
 * level has three views: a caption, a Lottie view used as its button, and a second Lottie view for
 * its animation. All seventeen lookups run once in the constructor, against the whole tree, and
 * none of them sets state.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.norravia.olx.R;

import feedback.SuggestionChipsView;

/** Binding of fragment_meeting_feedback (written by hand, as the data binding compiler would). */
public class FragmentMeetingFeedbackBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView noText;
    public final TextView okText;
    public final TextView awesomeText;
    /**
     * Typed as LottieAnimationView, so callers can play or reset an animation on the same view
     * they listen to for presses.
     */
    public final LottieAnimationView noButton;
    public final LottieAnimationView okButton;
    public final LottieAnimationView awesomeButton;
    /**
     * A second Lottie view for each level, separate from its button view.
     */
    public final LottieAnimationView noAnimation;
    public final LottieAnimationView okAnimation;
    public final LottieAnimationView awesomeAnimation;
    /**
     * Plain views, so only size, colour or visibility can be changed without a cast.
     */
    public final View firstProgressLine;
    public final View secondProgressLine;
    /**
     * Custom chip view from the feedback package; the cast on assignment throws ClassCastException
     * if another view class sits under suggestion_chips.
     */
    public final SuggestionChipsView suggestionChips;
    public final TextView otherFeedbackLabel;
    /**
     * Typed as EditText, unlike the TextView fields, so its text can be edited and read directly.
     */
    public final EditText otherFeedbackInput;
    public final View feedbackFormButton;
    public final View submitButton;

    public FragmentMeetingFeedbackBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.title_text);
        noText = root.findViewById(R.id.no_text);
        okText = root.findViewById(R.id.ok_text);
        awesomeText = root.findViewById(R.id.awesome_text);
        noButton = root.findViewById(R.id.no_button);
        okButton = root.findViewById(R.id.ok_button);
        awesomeButton = root.findViewById(R.id.awesome_button);
        noAnimation = root.findViewById(R.id.no_animation);
        okAnimation = root.findViewById(R.id.ok_animation);
        awesomeAnimation = root.findViewById(R.id.awesome_animation);
        firstProgressLine = root.findViewById(R.id.first_progress_line);
        secondProgressLine = root.findViewById(R.id.second_progress_line);
        suggestionChips = root.findViewById(R.id.suggestion_chips);
        otherFeedbackLabel = root.findViewById(R.id.other_feedback_label);
        otherFeedbackInput = root.findViewById(R.id.other_feedback_input);
        feedbackFormButton = root.findViewById(R.id.feedback_form_button);
        submitButton = root.findViewById(R.id.submit_button);
    }
}
