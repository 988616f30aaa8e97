/*
 * Collects the ad's price and currency during posting, checks each edit, and picks the next step.
 * On creation it loads the currencies from CatalogManager, sets the first one as the draft default
 * and shows the cover photo. Each text change reformats the field, then AdValidation reports
 * through onSuccess or onError, which turn the next button on or off. publish stores price and
 * currency in PostingManager and branches on the posting status. A missing category starts a
 * selection activity, whose result sets the status and runs publish again with
 * manuallySelectedCategory set.
 */
package com.norravia.olx.ui.fragments.posting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.CurrencyValue;
import com.norravia.olx.model.posting.PostingStatus;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.util.List;

import unnamed.AdConfig;
import unnamed.AdValidation;
import unnamed.CurrencyAdapter;
import unnamed.DialogCallback;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.NavigationIntents;
import unnamed.PriceFormatter;
import unnamed.PostingManager;
import unnamed.ResponseDialogCallback;
import unnamed.Tracking;

public class PostingPriceFragment extends BaseFragment implements TextWatcher, DialogCallback, AdValidation.AdValidationListener {

    /**
     * Tags the category-selection launch so onActivityResult can tell its result apart from
     * others.
     */
    private static final int REQUEST_CODE_CATEGORY = 3151;

    @BindView(R.id.posting_currency_type)
    Spinner spinnerCurrencyTypes;
    @BindView(R.id.container)
    ImageView imgContainer;
    @BindView(R.id.posting_price)
    EditText edtPrice;
    @BindView(R.id.posting_price_error_message)
    TextView txtErrorMessage;
    @BindView(R.id.posting_price_line_divider)
    View lineDivider;
    @BindView(R.id.posting_price_button)
    CircularProgressButton btnNext;

    private List<CurrencyValue> currencies;
    /**
     * Starts true so the first selection event, such as the one from setSelection(0) in
     * setupSpinner, is not tracked as a user's currency choice.
     */
    private boolean firstCurrencySelection = true;
    /**
     * True only between a confirmed manual category pick and the end of the publish it triggers.
     * That pass skips saving price and currency again, and it also skips the suggested-category
     * event.
     */
    private boolean manuallySelectedCategory = false;
    private CurrencyAdapter currencyAdapter;

    public static PostingPriceFragment newInstance() {
        return new PostingPriceFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posting_price, container, false);
        ViewFinder.bind(this, view);
        currencies = CatalogManager.INSTANCE.getCurrencyValues();

        // Restores the flag written by onSaveInstanceState when the fragment is recreated.
        if (savedInstanceState != null) {
            manuallySelectedCategory = savedInstanceState.getBoolean("MANUALLY_SELECTED_CATEGORY");
        }
        setupSpinner();
        edtPrice.addTextChangedListener(this);
        // Enabled at start only if the field already holds text; after that, onSuccess and onError
        // decide.
        btnNext.setEnabled(!TextUtils.isEmpty(edtPrice.getText()));
        ImageLoaderHelper.displayImageNoMemoryCache(PostingManager.INSTANCE.getCoverUriPath(), imgContainer);
        imgContainer.setRotation(PostingManager.INSTANCE.getCoverPhoto().getRotation());

        edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    Tracking.trackSelectPrice(PostingManager.INSTANCE.getPostingOrigin());
                }
            }
        });

        return view;
    }

    public void setupSpinner() {
        currencyAdapter = new CurrencyAdapter(getActivity(), currencies);
        spinnerCurrencyTypes.setAdapter(currencyAdapter);
        // The draft currency defaults to the first catalog entry, so currencies must be non-empty
        // or get(0) throws; publish later overwrites it with the spinner's choice.
        PostingManager.INSTANCE.setCurrencyValue(currencies.get(0));
        spinnerCurrencyTypes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Tracking.trackSelectCurrency(PostingManager.INSTANCE.getPostingOrigin());
                }
                // Returning false leaves the touch to the spinner, so it still opens after the
                // event is tracked.
                return false;
            }
        });
        spinnerCurrencyTypes.setSelection(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestFocus();
    }

    /**
     * Called from onViewCreated so the price field has focus and the keyboard is up as soon as the
     * screen appears.
     */
    public void requestFocus() {
        edtPrice.requestFocus();
        showKeyboard();
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private void formatPrice(CharSequence s) {
        // The formatted text replaces the field's text, and the cursor is moved to the end so
        // typing goes on after the last character.
        String price = PriceFormatter.format(s.toString());
        edtPrice.setText(price);
        edtPrice.setSelection(edtPrice.getText().length());
    }

    private void validatePrice(CharSequence s) {
        String price = s.toString();
        // The result comes back through this fragment's onSuccess or onError.
        AdValidation.validatePrice(price, this);
    }


    @OnClick
    void upNavigation() {
        slidePreviousFragment();
    }

    @OnClick
    void openCurrencySpinner() {
        // Tracked here because performClick opens the spinner without a touch, so the touch
        // listener never sees it.
        Tracking.trackSelectCurrency(PostingManager.INSTANCE.getPostingOrigin());
        spinnerCurrencyTypes.performClick();
    }

    @OnClick
    void publish() {
        // Button progress is shown before any branching, including the branch that leaves for
        // category selection.
        hideKeyboard();
        btnNext.setIndeterminateProgressMode(true);
        // Skipped on the second pass after manual category selection, because the first pass
        // already stored price and currency.
        if (!manuallySelectedCategory) {
            String price = edtPrice.getText().toString();
            PostingManager.INSTANCE.setPrice(price);
            // Overwrites the default currency set in setupSpinner with whatever the spinner shows
            // now.
            PostingManager.INSTANCE.setCurrencyValue((CurrencyValue) spinnerCurrencyTypes.getSelectedItem());
            Tracking.trackCompletePrice(PostingManager.INSTANCE.getPostingOrigin(), price);
        }

      PostingStatus postingStatus = PostingManager.INSTANCE.getPostingStatus();
      // The default next step, used when the status is null or matches no case.
      BaseFragment fragment = OptionalsPostingFragment.newInstance();
      if (postingStatus != null) {
        switch (postingStatus) {
          case REAL_STATE:
          case VEHICLES:
              if (!manuallySelectedCategory) {
                  Tracking.trackSuggestedCategoryComplete(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
              }
              fragment = OptionalsPostingFragment.newInstance();
              break;
          case FOR_SALE:
              if (!manuallySelectedCategory) {
                  Tracking.trackSuggestedCategoryComplete(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
              }
              // For-sale ads skip straight to the last step only when the draft already has
              // coordinates; otherwise the optionals screen comes first.
              fragment = PostingManager.INSTANCE.getPostingCoordinates() != null ? LastPostingStepFragment.newInstance(true) : OptionalsPostingFragment.newInstance();
              break;
            // Leaves without sliding and without resetting manuallySelectedCategory;
            // onActivityResult calls publish again. If that result still lacks a category, the
            // status stays CATEGORY_NOT_INFERRED and this branch launches selection again.
            case CATEGORY_NOT_INFERRED:
                Tracking.trackIncompleteCategorySelect(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getTitle());
                Tracking.trackStartCategorySelect(PostingManager.INSTANCE.getPostingOrigin());
                Intent intent = NavigationIntents.createPostingCategorySelectionIntent();
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                return;
        }
      }
      // Reset so a later tap takes the normal path that saves price and currency.
      manuallySelectedCategory = false;
      slideNextFragment(fragment);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Detach the watcher while reformatting so setText doesn't re-enter this callback
        edtPrice.removeTextChangedListener(this);
        // Reformatting happens before validation, and the watcher is re-added only after both have
        // run.
        formatPrice(s);
        validatePrice(s);
        edtPrice.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSuccess() {
        // Clears every mark of an error: the message is hidden, the divider goes back to white and
        // the next button is enabled.
        txtErrorMessage.setVisibility(View.GONE);
        lineDivider.setBackgroundColor(DisplayUtils.getColor(R.color.white));
        btnNext.setEnabled(true);
    }

    @Override
    public void onError(String errorMessage, AdValidation.ValidationError error) {
        // A free-price error empties the field instead of showing a message; the button is still
        // disabled below.
        if (AdValidation.ValidationError.FREE_PRICE_ERROR == error) {
            edtPrice.setText("");
        } else {
            txtErrorMessage.setText(errorMessage);
            // An empty message hides the label and keeps the divider white, so next is disabled
            // without any error styling.
            txtErrorMessage.setVisibility(TextUtils.isEmpty(errorMessage) ? View.GONE : View.VISIBLE);
            lineDivider.setBackgroundColor(TextUtils.isEmpty(errorMessage) ? DisplayUtils.getColor(R.color.white) : DisplayUtils.getColor(R.color.rejected_button));
        }
        btnNext.setEnabled(false);
    }

    @OnItemSelected
    void onItemSelected(AdapterView<?> parent) {
        // Child 0 is the view showing the current choice. When the spinner has no child yet,
        // nothing is tracked or recolored and firstCurrencySelection stays true.
        TextView textView = (TextView) parent.getChildAt(0);
        if (textView!=null){
        if (!firstCurrencySelection){
            Tracking.trackCompleteCurrency(PostingManager.INSTANCE.getPostingOrigin(), textView.getText().toString());
        }
        firstCurrencySelection =false;
        textView.setTextColor(DisplayUtils.getColor(R.color.white));}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("MANUALLY_SELECTED_CATEGORY", manuallySelectedCategory);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed category pick is handled here; cancels and other request codes go to
        // the superclass.
        if (requestCode == REQUEST_CODE_CATEGORY && resultCode == Activity.RESULT_OK) {
          // Category and subcategory were both selected
          if (PostingManager.INSTANCE.getCategoryId() != null && PostingManager.INSTANCE.getSubcategoryId() != null) {
              Tracking.trackCompleteCategorySelect(PostingManager.INSTANCE.getPostingOrigin(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
              // Set posting status
              if (AdConfig.getCarsCategoryId() == PostingManager.INSTANCE.getCategoryId().intValue()){
                  PostingManager.INSTANCE.setPostingStatus(PostingStatus.VEHICLES);
              } else if (AdConfig.getRealEstateCategoryId() == PostingManager.INSTANCE.getCategoryId().intValue()) {
                  PostingManager.INSTANCE.setPostingStatus(PostingStatus.REAL_STATE);
              } else {
                  PostingManager.INSTANCE.setPostingStatus(PostingStatus.FOR_SALE);
              }
          } else {
            // Category or subcategory still missing
            PostingManager.INSTANCE.setPostingStatus(PostingStatus.CATEGORY_NOT_INFERRED);
          }
            // Set before publish so that pass skips saving price and currency again and skips the
            // suggested-category event.
            manuallySelectedCategory = true;
            publish();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
