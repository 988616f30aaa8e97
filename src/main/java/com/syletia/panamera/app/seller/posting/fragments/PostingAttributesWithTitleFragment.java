/*
 * Shows the posting-flow step where the seller types a title and description and fills in
 * attribute fields built for the ad's category. The presenter drives the screen through the view
 * contract and receives tracking calls back from it. Touching the title asks the presenter for
 * suggestions, and showPopUpMenu then shows them in a dropdown under the title; picking one fills
 * the title. Tapping Next runs every field check on a background thread, combines the results with
 * AND, and on success marks the step complete, saves the draft and moves on. The draft is reloaded
 * in onResume, and the keyboard resize mode is switched on while a field is focused and restored
 * from a saved value on blur or pause.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.views.PostingTextFieldView;
import com.syletia.panamera.app.seller.posting.views.PostingTextViewWithButton;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdAttribute;
import com.syletia.panamera.domain.seller.posting.entity.AdValidationResults;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.entity.Suggestion;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingAttributesContract;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingAttributesPresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.Single;

import olx.com.delorean.domain.actions.posting.IsAttributeValid;
import olx.com.delorean.domain.entity.category.Rule;
import olx.com.delorean.domain.entity.exception.IField;
import olx.com.delorean.domain.entity.exception.PanameraApiException;
import olx.com.delorean.domain.interactor.EventListenerUseCase;
import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.view.events.FieldEvent;

import adapters.BaseActivity;

import helpers.UserIdentity;

import listeners.OnAttributeSelectedListener;

import helpers.FieldValidator;
import utils.ColorResolver;
import util.ViewPositions;

import validation.ValidatorRegistry;

/**
 * Acts as the view for the attributes contract, as the suggestion picker's callback and as the
 * attribute tracking listener; initializeViews hands this instance to the presenter.
 */
public class PostingAttributesWithTitleFragment extends AbTestService implements PostingAttributesContract.IViewPostingAttributesContract,
        BaseActivity.SuggestionListener,
        OnAttributeSelectedListener {


    /**
     * Subscribed with a fresh observer in onResume and disposed in onPause, so field events only
     * arrive while the fragment is resumed.
     */
    protected EventListenerUseCase<FieldEvent> eventUseCase;
    /**
     * Receives this fragment through setView in initializeViews; most handlers below call into it.
     */
    PostingAttributesPresenter presenter;
    /**
     * Reloaded from the repository in every onResume. Touch handling, validation and updateDraft
     * all dereference it, and validateField skips the attribute check while it is still null.
     */
    private PostingDraft postingDraft;

    @BindView(R.id.required_fields_warning)
    TextView requiredFieldsWarning;
    @BindView(R.id.attributes)
    LinearLayout attributesContainer;
    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.title)
    PostingTextViewWithButton title;
    @BindView(R.id.description)
    PostingTextFieldView description;
    /**
     * Acts as a focus sink: taking focus here makes the focused input lose it, which fires that
     * field's blur handler.
     */
    @BindView(R.id.dummy_item)
    View dummyItem;
    @BindView(R.id.attributes_scroll_layout)
    NestedScrollView scrollView;
    /**
     * Created together with the popup's content view, so it is null until the first suggestion
     * popup is built.
     */
    private RecyclerView suggestionList;
    private PopupWindow suggestionPopup;

    /**
     * Created on the first non-empty suggestion list and nulled whenever the popup is torn down,
     * so each new popup binds a new adapter to its own RecyclerView.
     */
    private BaseActivity suggestionAdapter;

    private CompositeDisposable disposables = new CompositeDisposable();
    private static final PostingFlow.PostingFlowStep attributesStep = PostingFlow.PostingFlowStep.ATTRIBUTES;


    /**
     * Field reported by the latest FieldEvent; onScrollChanged hides the keyboard once this view
     * scrolls out of sight.
     */
    private View focusView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_posting_attributes_with_title_pending;
    }

    @Override
    protected LinearLayout getErrorContainer() {
        return attributesContainer;
    }

    @Override
    public PostingBasePresenter getPresenter() {
        return this.presenter;
    }


    private PostingFlow.PostingFlowStep getPostingStep() {
        return attributesStep;
    }

    @Override
    protected void onViewReady() {
        // Parking focus on the dummy view first keeps any input from grabbing focus and the
        // keyboard before the presenter fills the fields.
        dummyItem.requestFocus();
        getPresenter().start();
        trackPageOpen();
    }

    @Override
    public void onAttributeComplete(String attrKey, String attrVal, String trackingIdentifier) {
        presenter.trackAttributeComplete("attributes", attrKey, attrVal, trackingIdentifier);
    }

    @Override
    public void onAttributeSelected(String attrKey) {
        presenter.trackAttributeSelect("attributes", attrKey);
    }

    /**
     * Replaces the title label with the presenter's category-based text only when that text is
     * non-empty; otherwise the label set in initializeViews stays. The two push keys are copied
     * only when present, so a normal open sends an empty map.
     */
    private void trackPageOpen() {
        String pageType = "attributes";
        String title = presenter.getTitleTextVariantBasedOnCategory(UserIdentity.getExperimentConfig(), this.title.getTag().toString(),
                "PAN-37546");
        if (!TextUtils.isEmpty(title)) {
            this.title.setTitleAndHint(title);
        }
        Map<String, Object> pushNotificationData = new HashMap<>();
        if (getArguments() != null) {
            if (getArguments().containsKey("push_id")) {
                pushNotificationData.put("push_id", getArguments().getString("push_id"));
            }
            if (getArguments().containsKey("notificationtype")) {
                pushNotificationData.put("notificationtype", getArguments().getString("notificationtype"));
            }
        }
        presenter.trackTitlePageOpen(pageType, pushNotificationData);
    }

    /**
     * Every value is stored as its toString, so values must be non-null; for example {"push_id":
     * 42} becomes the string argument "42", which trackPageOpen reads back.
     */
    public static PostingAttributesWithTitleFragment newInstance(Map<String, Object> pushNotificationData) {
        PostingAttributesWithTitleFragment fragment = new PostingAttributesWithTitleFragment();
        Bundle args = new Bundle();
        Iterator<String> iterator = pushNotificationData.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            args.putString(key, pushNotificationData.get(key).toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initDynamicFields(Map<String, AdAttribute> i, String categoryId) {
        // The dynamic fields are built first so the view tagged "phone" exists to be removed;
        // phone input is therefore never shown on this screen.
        createDynamicFields(i, categoryId);
        View phoneView = attributesContainer.findViewWithTag("phone");
        attributesContainer.removeView(phoneView);
        focusFirstAttribute();
    }

    /**
     * When the container has children, focus moves only if the first child is a
     * PostingTextFieldView, so a different first widget leaves focus where it was. When the
     * container is empty, the title gets focus and the keyboard.
     */
    private void focusFirstAttribute() {
        if (null != attributesContainer && attributesContainer.getChildCount() != 0) {
            if (attributesContainer.getChildAt(0) instanceof PostingTextFieldView) {
                attributesContainer.getChildAt(0).requestFocus();
                ColorResolver.showKeyboard();
            }
        } else {
            title.requestFocus();
            ColorResolver.showKeyboard();
        }
    }

    /**
     * Builds the popup only when none exists, and fixes its height, heading and list visibility
     * from the list given at that moment. An empty list gives a wrap-height popup with the error
     * heading and a hidden list; otherwise the list is 150dp high with a bold heading. Later calls
     * only refresh the adapter, and only for non-empty lists, which is why callers tear the popup
     * down before showing it again.
     */
    private PopupWindow showSuggestionPopup(ArrayList<Suggestion> suggestions) {
        if (suggestionPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the custom layout/view
            final View customView = inflater.inflate(R.layout.posting_auto_suggest_pop_up_menu_cross, null);
            suggestionPopup = new PopupWindow(
                    getActivity());
            suggestionPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (suggestions.isEmpty()) {
                suggestionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                suggestionPopup.setHeight(ColorResolver.dpToPx(getContext(), 150));
            }


            // Not focusable, so the title keeps focus and the keyboard while the popup is up;
            // touches outside close it.
            suggestionPopup.setFocusable(false);
            suggestionPopup.setOutsideTouchable(true);

            ImageView closeBtn = customView.findViewById(R.id.iv_auto_suggest_popup_cross);
            closeBtn.setOnClickListener(this::onSuggestionCloseClick);

            final AppCompatTextView title = customView.findViewById(R.id.tv_auto_suggest_popup_title);
            LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            suggestionList = customView.findViewById(R.id.rv_suggestion);
            suggestionList.setLayoutManager(listLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(suggestionList.getContext(),
                    listLayoutManager.getOrientation());
            suggestionList.addItemDecoration(dividerItemDecoration);

            if (suggestions.isEmpty()) {
                suggestionList.setVisibility(View.GONE);
                if (title != null) {
                    title.setTypeface(title.getTypeface(), Typeface.NORMAL);
                    title.setText(R.string.posting_auto_suggest_popup_title_error);
                }
            } else {
                suggestionList.setVisibility(View.VISIBLE);
                if (title != null) {
                    title.setTypeface(title.getTypeface(), Typeface.BOLD);
                    title.setText(R.string.posting_auto_suggest_popup_title);
                }
            }


            // Set content view
            suggestionPopup.setContentView(customView);

        }
        if (null != suggestionList && !suggestions.isEmpty()) {
            updateSuggestions(suggestions);
        }

        return suggestionPopup;
    }

    /**
     * Tracks the close before dismissing; the popup field is left set, so the next show goes
     * through hidePopup to rebuild it.
     */
    private void onSuggestionCloseClick(View v) {
        presenter.trackAutoSuggestDropDownClose();
        suggestionPopup.dismiss();
    }

    /**
     * Only the "description" entry of the error map is displayed here; errors under other keys are
     * not shown by this method.
     */
    @Override
    public void showErrors(AdValidationResults errors) {
        String d = (String) errors.getErrorList().get("description");
        if (!TextUtils.isEmpty(d)) {
            description.showError(d);
        }
    }

    /**
     * A rule counts as mandatory only when its id is "required" and it belongs to this category or
     * to "base". For example, a "required" rule for "base" applies to every category, while one
     * for "84" applies only when categoryId is "84".
     */
    @Override
    public boolean isRuleMandatory(Rule rule, String categoryId) {
        return rule.id.equals("required") && (rule.categoryId.equals(categoryId) || rule.categoryId.equals("base"));
    }

    /**
     * Nulling the popup and adapter makes the next showSuggestionPopup rebuild the content, so the
     * heading and height match the new list.
     */
    @Override
    public void dismissPopup() {
        if (suggestionPopup != null) {
            if (suggestionPopup.isShowing()) {
                suggestionPopup.dismiss();
            }
            suggestionPopup = null;
            if (suggestionAdapter != null) {
                suggestionAdapter = null;
            }
        }
    }

    /**
     * Reuses the adapter when one exists and only swaps its data; otherwise binds a new one with
     * this fragment as its selection callback.
     */
    private void updateSuggestions(ArrayList<Suggestion> suggestions) {
        if (suggestionAdapter == null) {
            suggestionAdapter = new BaseActivity(getActivity(), this, suggestions);
            suggestionList.setAdapter(suggestionAdapter);
        } else {
            suggestionAdapter.setSuggestions(suggestions);
        }
    }

    /**
     * Called before every show so that showSuggestionPopup always builds a fresh popup.
     */
    private void hidePopup() {
        if (suggestionPopup != null) {
            if (suggestionPopup.isShowing()) {
                suggestionPopup.dismiss();
            }
            suggestionPopup = null;
            if (suggestionAdapter != null) {
                suggestionAdapter = null;
            }
        }
    }

    @Override
    public void showAutoSuggestError() {
        showErrorSnackBar(getView(), getResources().getString(R.string.something_went_wrong));
    }

    /**
     * The isAdded check matters because this runs from a delayed handler after the fragment may
     * have been detached. It scrolls, focuses the title, puts the cursor at the end, rebuilds the
     * popup, anchors it under the title at zero offset and tracks the number of suggestions.
     */
    private void showSuggestions(ArrayList<Suggestion> ads) {
        if (isAdded()) {
            scrollView.fullScroll(200 - 70);
            title.requestFocus();
            if (title.getEditText() != null && title.getEditText().getText() != null) {
                title.getEditText().setSelection(title.getEditText().getText().length());
            }
            hidePopup();
            showSuggestionPopup(ads).showAsDropDown(title, 0, 0);
            presenter.trackAutoSuggestDropDownShown(ads.size());
        }

    }

    /**
     * Sets up the title and description, routes their touch and focus events to shared handlers,
     * debounces Next and watches scrolling.
     */
    @Override
    protected void initializeViews() {
        presenter.setView(this);
        title.setFieldKey("title");
        title.enableSingleLine();
        title.applyDefaultFilter();
        title.enableTouchIntercept();
        title.setTitleAndHint(getString(R.string.new_posting_title_field));
        title.showHelperText(getString(R.string.posting_helpertext_title));
        title.setOnTouchListener((v, event) -> onTitleTouch(v, event));
        title.setOnFocusChangeListener((v, hasFocus) -> onTitleFocusChange(v, hasFocus));
        description.setFieldKey("description");
        description.setMultiLine(5);
        description.enableTouchIntercept();
        description.setWebInputType();
        description.applyDefaultFilter();
        Double descriptionMaxCharacter = FieldValidator.getInstance().getMaxLength("description");

        description.setTitleAndHint(presenter.getTitleAndHint(getString(R.string.new_posting_addinfo_descplaceholder), descriptionMaxCharacter));

        description.showHelperText(getString(R.string.posting_helpertext_desc));
        description.setOnTouchListener((v, event) -> onDescriptionTouch(v, event));
        description.setOnFocusChangeListener((v, hasFocus) -> onDescriptionFocusChange(v, hasFocus));
        nextBtn.setOnClickListener(new View.OnClickListener() {
                                       private long lastClickTime = 0;

                                       @Override
                                       public void onClick(View v) {
                                           // ignore repeated taps within a second
                                           if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                                               return;
                                           }
                                           // Moving focus away first lets the focused field's blur
                                           // handler validate and track it before the full
                                           // validation starts.
                                           dummyItem.requestFocus();
                                           lastClickTime = SystemClock.elapsedRealtime();
                                           validateFields();
                                       }
                                   }
        );
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private boolean onTitleTouch(View v, MotionEvent
            event) {
        return onTouchField(title, event);
    }

    private boolean onDescriptionTouch(View v, MotionEvent
            event) {
        return onTouchField(description, event);
    }

    /**
     * Every touch switches to resize mode first. While the title action is visible, only an
     * ACTION_UP whose raw x is at or past the edit text's right edge minus the end drawable's
     * width counts as a tap on the action. For example, with the right edge at 1000 and a drawable
     * 80 wide, x of 920 or more loads suggestions and consumes the event; other title touches
     * return false so the text field handles them. Without the action, ACTION_DOWN tracks the
     * click, loads suggestions and falls through to the focus handling below.
     */
    private boolean onTouchField(PostingTextFieldView fieldView, MotionEvent
            event) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (fieldView == title) {
            if (postingDraft.isTitleActionVisible()) {
                if (event.getAction() == MotionEvent.ACTION_UP && title.getEditText().getCompoundDrawables()[2] != null) {
                    // left edge of the end drawable
                    int hintSize = title.getEditText().getRight() - title.getEditText().getCompoundDrawables()[2].getBounds()
                            .width();

                    // check if the pressed <x axis, y axis> coordinates lie
                    // under the image button
                    if (event.getRawX() >= hintSize) {
                        presenter.trackAdTitleTapSuggestion();
                        if (!title.hasFocus()) {
                            title.requestFocus();
                        }
                        loadSuggestions();
                        return true;
                    }
                }
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                presenter.trackAdTitleClick();
                loadSuggestions();
            }
        }
        // A field that already has focus returns false so normal cursor placement works; an
        // unfocused one is scrolled to, focused and the event consumed.
        if (fieldView.hasFocus()) {
            return false;
        } else {
            scrollView.fullScroll(200 - 70);
            fieldView.requestFocus();
            return true;
        }
    }

    /**
     * On blur the saved input mode is restored and the title is validated through validateField.
     */
    private void onTitleFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            restoreSoftInputMode();
            validateField(title, "title");
        }
    }


    /**
     * Selection is tracked when focus arrives; on blur, completion is tracked only for non-empty
     * text, and validation always runs.
     */
    private void onDescriptionFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            getFieldCallback().onAttributeSelected("description");
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            restoreSoftInputMode();
            if (!TextUtils.isEmpty(description.getEditText().getText().toString())) {
                onAttributeComplete("description", description.getEditText().getText().toString(), "");
            }
            validateField(description, "description");
        }

    }

    private void loadSuggestions() {
        this.presenter.loadSuggestionList(UserIdentity.getSuggestionConfig());
    }

    /**
     * The chosen id and text are stored on the presenter, which reads them back through
     * getSelectedFromForTracking when Next succeeds. The cursor is moved to the end before the
     * popup is dismissed.
     */
    @Override
    public void onSuggestionSelected(Suggestion suggestion) {
        title.setText(suggestion.title);
        presenter.setTrackingOptionSelected(suggestion.id);
        presenter.setTrackingOptionSelectedText(suggestion.title);
        title.getEditText().setSelection(title.getEditText().getText().length());
        dismissPopup();
    }


    /**
     * Waits 300 ms before showing; isAdded is checked both now and again inside showSuggestions
     * when the post runs.
     */
    private void showSuggestionsDelayed(final ArrayList<Suggestion> ads) {
        if (isAdded()) {
            final Handler handler = new Handler();
            handler.postDelayed(() -> showSuggestions(ads), 300);
        }
    }


    /**
     * Acts only while the title has focus. It marks the action visible in the view, the draft and
     * the presenter, which switches onTouchField to the action-drawable branch.
     */
    @Override
    public void showPopUpMenu(ArrayList<Suggestion> ads) {
        if (isAdded()) {
            if (title.hasFocus()) {
                //In case the focus is not on autosuggest title field, do not open menu
                title.setAction(true);
                postingDraft.setTitleActionVisible(true);
                presenter.updateActionVisibility(true);
                showSuggestionsDelayed(ads);
            }
        }
    }

    @Override
    public void setTitle(String title, boolean isShowSuggestion) {
        this.title.setText(title);
        this.title.setAction(isShowSuggestion);
    }


    @Override
    public void setDescription(String description) {
        this.description.setText(description);
    }


    /**
     * Undoes showPopUpMenu's marking in the draft, the presenter and the view, so title touches go
     * back to loading suggestions on ACTION_DOWN.
     */
    @Override
    public void hideTitleAction() {
        if (isAdded()) {
            postingDraft.setTitleActionVisible(false);
            presenter.updateActionVisibility(false);
            title.setAction(false);
        }
    }

    /**
     * Restores the soft input mode saved by {@link #setSoftInputMode(int)}.
     */
    protected void restoreSoftInputMode() {
        if (getNavigationActivity() != null) {
            Window window = getNavigationActivity().getWindow();
            if (window != null) {
                window.setSoftInputMode(previousSoftInputMode);
            }
        }
    }

    /**
     * Saves the current soft input mode and applies the given one.
     *
     * @see WindowManager.LayoutParams
     */
    protected void setSoftInputMode(int mode) {
        if (getNavigationActivity() != null) {
            Window window = getNavigationActivity().getWindow();
            if (window != null) {
                // backup
                previousSoftInputMode = window.getAttributes().softInputMode;
                window.setSoftInputMode(mode);
            }
        }
    }

    /**
     * Runs the dynamic-field checks and the title/description checks together on the io scheduler,
     * then delivers results on the main thread. The reduce starts at TRUE and ANDs each result, so
     * one false gives false; for example, true and false reduce to false, which shows the error
     * snackbar. Any error goes to onStepError instead.
     */
    private void validateFields() {
        disposables.add(Single.merge(validateDynamicFields(), buildValidationObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .reduce(Boolean.TRUE, (input1, input2) -> input1 && input2)
                .subscribe(this::onNextStepResult, this::onStepError));
    }

    /**
     * On success the presenter is told about Next and tracking runs before proceedToNextStep saves
     * the draft and navigates.
     */
    private void onNextStepResult(Boolean isValid) throws Exception {
        if (isAdded()) {
            if (isValid) {
                this.presenter.nextButtonClicked();
                presenter.trackAutoSuggestSuccessFul(presenter.getSelectedFromForTracking(title.getText()));
                if (this.presenter.isExperimentEnabledOnPage()) {
                    this.presenter.trackAttributeTitleExperimentNextClick("attributes");
                }
                this.presenter.trackTapNextStep("attributes", true);
                proceedToNextStep();
            } else {
                showErrorSnackBar(getView(), R.string.posting_error_in_fields);
                this.presenter.trackTapNextStep("attributes", false);
            }
        }
    }

    private void onStepError(Throwable exception) throws Exception {
        showErrorSnackBar(getView(), getResources().getString(R.string.something_went_wrong));
    }

    /**
     * Each check's result is applied to its field on the main thread before it is mapped to a
     * boolean, so error states show even when the overall result is false. An error in either
     * check shows a snackbar and then reaches the outer subscriber.
     */
    private Single<Boolean> buildValidationObservable() {
        return Single.merge(
                isAttributeValid
                        .invoke("title", title.getText(), postingDraft.getCategoryId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(this::applyTitleResult)
                        .doOnError(this::onTitleValidationError)
                        .map(this::mapValidationResult),
                isAttributeValid
                        .invoke("description", description.getText(), postingDraft.getCategoryId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(this::applyDescriptionResult)
                        .doOnError(this::onTitleValidationError)
                        .map(this::mapValidationResult))
                .reduce(Boolean.TRUE, (b1, b2) -> b1 && b2);
    }

    private void onTitleValidationError(Throwable throwable) throws Exception {
        showErrorSnackBar(getView(), getResources().getString(R.string.something_went_wrong));
    }

    private void applyTitleResult(IsAttributeValid.Result result) throws Exception {
        // The registry picks the handler according to the result, and that handler updates the
        // field's display.
        ValidatorRegistry.INSTANCE.getHandler(result).apply(title, result);
    }

    private void applyDescriptionResult(IsAttributeValid.Result result) throws Exception {
        ValidatorRegistry.INSTANCE.getHandler(result).apply(description, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Only a successful result for request code 1 is forwarded, with no extra
                // argument.
                handleAttributeResult(data, null);
            }
        }
    }

    /**
     * The step is recorded and the draft saved before navigating, so the next step reads a draft
     * that already lists this step as complete.
     */
    private void proceedToNextStep() {
        ColorResolver.hideKeyboard(nextBtn.getWindowToken());
        postingDraft.addCompletedStep(getPostingStep());
        postingDraftRepository.updatePostingDraft(postingDraft);
        goToNextStep(getPostingStep());
    }

    private UseCaseObserver<FieldEvent> createResultObserver() {
        return new UseCaseObserver<FieldEvent>() {

            @Override
            public void onNext(FieldEvent aVoid) {
                // Events that arrive after the observer is disposed are ignored.
                if (!isDisposed()) {
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    focusView = aVoid.getView();
                }
            }
        };
    }

    /**
     * When the last field reported by an event is known, the handler compares its top and adjusted
     * bottom with the scroll offset. If the top is at or above scrollY, or the bottom is a full
     * viewport height or more below it, input mode becomes adjust-nothing and the keyboard is
     * hidden. For example, with scrollY 500 a field whose top is 480 counts as scrolled away.
     */
    private void onScrollChanged(NestedScrollView scrollView, int x, int y,
            int oldX, int oldY) {
        if (focusView != null && this.scrollView != null) {
            int top = ViewPositions.getTop(focusView);
            int bottom = ViewPositions.getBottom(focusView) - focusView.getHeight();
            int scrollY = (int) (this.scrollView.getScrollY());
            if (top <= scrollY || (bottom - scrollY) >= this.scrollView.getHeight()) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                View currentFocus = getNavigationActivity().getCurrentFocus();
                if (currentFocus != null) {
                    ColorResolver.hideKeyboard(currentFocus.getWindowToken());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resize mode is applied before super.onCreate, while the activity window is already
        // reachable.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the disposables cancels validations still in flight, so their callbacks never
        // reach a destroyed fragment.
        disposables.clear();
        focusView = null;
    }

    @Override
    public void onDestroyView() {
        // Listeners and the adapter are detached before super.onDestroyView, so no callback
        // reaches views while they are being released.
        presenter.onDestroy();
        title.setOnTouchListener(null);
        title.setOnFocusChangeListener(null);
        description.setOnTouchListener(null);
        description.setOnFocusChangeListener(null);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        if (suggestionList != null) {
            suggestionList.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Closes the popup, stops field events, hides the keyboard only when a focused view with a
        // window token exists, and then restores the saved input mode.
        super.onPause();
        dismissPopup();
        eventUseCase.dispose();
        if (getNavigationActivity() != null && getNavigationActivity().getCurrentFocus() != null
                && getNavigationActivity().getCurrentFocus().getWindowToken() != null) {
            ColorResolver.hideKeyboard(getNavigationActivity().getCurrentFocus().getWindowToken());
        }
        restoreSoftInputMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh observer is needed because onPause disposed the previous subscription. The draft
        // is reloaded so that edits made by other steps are picked up.
        eventUseCase.execute(createResultObserver(), FieldEvent.class);
        postingDraft = postingDraftRepository.getPostingDraft();
    }

    /**
     * Starts two independent pipelines. The attribute check runs only once the draft is loaded and
     * applies its result to the field; if building it fails, a connection toast is shown. The
     * field update with the key and current text runs either way.
     */
    protected void validateField(IField field, String rules) {
        try {
            if (postingDraft != null) {
                disposables.add(validateSingleField(field, rules));
            }
        } catch (PanameraApiException e) {
            Toast.makeText(getContext(), R.string.connection_error_title, Toast.LENGTH_SHORT).show();
        }
        disposables.add(
                fieldUpdateUseCase
                        .invoke(rules, field.getText())
                        .subscribeOn(Schedulers.io())
                        .doOnError(this::onFieldValidateError)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PostingAttributesWithTitleFragment::onFieldValidateSuccess, this::onFieldValidateFailure)
        );
    }

    /**
     * A completed update needs no UI change.
     */
    private static void onFieldValidateSuccess() throws Exception {
        //no-op

    }

    /**
     * Called from doOnError, so the same error also reaches onFieldValidateFailure and two
     * snackbars are requested; this one prefers the exception's message.
     */
    private void onFieldValidateError(Throwable exception) throws Exception {
        showErrorSnackBar(getErrorContainer(), exception.getMessage() != null ? exception.getMessage() : getResources().getString(R.string.connection_error_title));
    }

    private void onFieldValidateFailure(Throwable throwable) throws Exception {
        showErrorSnackBar(getErrorContainer(), getResources().getString(R.string.connection_error_title));
    }

    /**
     * Any exception while building or subscribing the check is rethrown as PanameraApiException,
     * which validateField turns into the connection toast.
     */
    private Disposable validateSingleField(IField field, String rules) throws PanameraApiException {
        try {
            return
                    isAttributeValid
                            .invoke(rules, field.getText(), postingDraft.getCategoryId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(this::onAttributeValidationError)
                            .subscribe(result -> applyValidationResult(field, result), this::onFieldValidationError);
        } catch (Exception e) {
            throw new PanameraApiException();
        }
    }

    private void onAttributeValidationError(Throwable throwable) throws Exception {
        showErrorSnackBar(getErrorContainer(), getResources().getString(R.string.something_went_wrong));
    }

    private static void applyValidationResult(IField field, IsAttributeValid.Result result) throws Exception {
        ValidatorRegistry.INSTANCE.getHandler(result).apply(field, result);
    }

    private void onFieldValidationError(Throwable throwable) throws Exception {
        showErrorSnackBar(getErrorContainer(), throwable.getMessage());
    }

    @Override
    public OnAttributeSelectedListener getFieldCallback() {
        return this;
    }

    /**
     * Starts from the values collected from the dynamic fields. When the draft has a non-empty
     * price, it adds a "price" attribute that uses the price as both value and label. It then
     * copies the title and description and saves the whole draft.
     */
    @Override
    public void updateDraft() {
        Map<String, AdAttribute> fieldMap = buildFields();
        if (!TextUtils.isEmpty(postingDraft.getPrice())) {
            fieldMap.put("price", new AdAttribute(postingDraft.getPrice(), "price", postingDraft.getPrice(), "price", false));
        }
        postingDraft.setTitle(getTitle());
        postingDraft.setDescription(getDescription());
        postingDraft.setFields(fieldMap);
        postingDraftRepository.updatePostingDraft(postingDraft);
    }

    @Override
    public String getTitle() {
        return title.getText();
    }

    @Override
    public String getDescription() {
        return description.getText();
    }

    @Override
    public Map<String, AdAttribute> buildFields() {
        // The draft's current field map is the base that the on-screen values are saved into.
        return saveValuesFromFields(postingDraft.getFields());
    }

    @Override
    public void displayRequiredWarning(boolean show) {
        // GONE rather than INVISIBLE, so the hidden warning takes no space in the layout.
        int visibility = show ? View.VISIBLE : View.GONE;
        requiredFieldsWarning.setVisibility(visibility);
    }

    @Override
    public int getTitleResId() {
        return R.string.new_posting_extra_attributes_title;
    }
}
