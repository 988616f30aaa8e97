/*
 * Shows a titled field whose value is picked in a dialog instead of typed. A tap on the view or
 * its content opens a list picker or a range picker, chosen by the PickerSelection in
 * deliverPickerData. The tap only opens a dialog once setFragmentHost has supplied the
 * FragmentManager and Fragment that host it. A choice comes back through setCategory, which fills
 * the content text, and getApiKeyValue later reports it. Rule checks run when the content loses
 * focus and through complyRulesInField, and their messages go to the error TextView.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.Field;

import java.util.ArrayList;

import di.AppComponent;

import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.entity.category.ISelect;
import olx.com.delorean.domain.entity.exception.IField;
import olx.com.delorean.domain.repository.CategorizationRepository;
import olx.com.delorean.view.dialog.PickerDialog;

import utils.Logger;

/**
 * Used to display to the user a list of selectable values.
 */

public class PickerView extends BaseFieldView implements View.OnFocusChangeListener,
    View.OnClickListener, IField, ISelect {

  private static final String TAG = PickerView.class.getSimpleName();

  protected String identifier;

  /**
   * Current selection. It stays null until setCategory or setSelectedCategory supplies one, and
   * while null getApiKeyValue returns null.
   */
  private ICategorization category;

  @BindView(R.id.title)
  TextView txtTitle;

  @BindView(R.id.error_text)
  TextView txtError;

  @BindView(R.id.content)
  protected TextView edtContent;

  private FragmentManager fragmentManager;

  private Fragment fragment;

  /**
   * initView assigns a default PickerSelection here, so a value from setDeliverPickerData only
   * lasts if it is set after initView runs.
   */
  private PickerSelection deliverPickerData;

  public PickerView(Context context, @Nullable Field field) {
    super(context, field);
  }

  /**
   * The default configuration has no selected indices and the full int range, so onClick opens a
   * range picker from Integer.MIN_VALUE to Integer.MAX_VALUE. Subclasses can override these
   * getters, and returning a non-null list switches to the list picker.
   */
  public static class PickerSelection {
    public int getMinValue() {
      return Integer.MIN_VALUE;
    }

    public int getMaxValue() {
      return Integer.MAX_VALUE;
    }

    public ArrayList<Integer> getSelectedIndices() {
      return null;
    }
  }

  @Override
  public void initView() {
    inflate(getContext(), getLayoutResource(), this);
    ButterKnife.bind(this);

    setOrientation(LinearLayout.VERTICAL);
    deliverPickerData = new PickerSelection();

    // Focus changes on the content drive validation in onFocusChange, and clicks on both this view
    // and the content open the picker.
    edtContent.setOnFocusChangeListener(this);

    setOnClickListener(this);
    edtContent.setOnClickListener(this);
  }

  @Override
  public void bindField(@NonNull String key, @Nullable Field field) {
    this.field = field;
    setTitle(key);
  }

  private String getBaseId() {
    // When no field is bound, the dialog gets an empty id instead of a null dereference.
    return field == null ? "" : field.getId();
  }

  @Override
  public void setImeOptions(int imeOptions) {

  }

  public void setSingleLine(boolean isSingleLine) {
    edtContent.setSingleLine(isSingleLine);
  }

  public void setFragmentHost(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
    this.fragmentManager = fragmentManager;
    this.fragment = fragment;
  }

  @Override
  public void showComplete() {
    ;
  }

  @Override
  public boolean complyRulesInField() {
    // A non-null message is shown, but the result uses TextUtils.isEmpty, so an empty message
    // still counts as passing.
    String sErrorMessage = getRulesError(edtContent.getText().toString());
    if (sErrorMessage != null) {
      showError(sErrorMessage);
    }
    return TextUtils.isEmpty(sErrorMessage);
  }

  @Override
  public String getApiKeyValue() {
    return category != null ? category.getApiKeyValue() : null;
  }

  @Override
  public void onClick(View view) {
    // Without a host from setFragmentHost, nothing opens and only a log line is written.
    if (fragmentManager != null && fragment != null) {
      ArrayList<Integer> indices = deliverPickerData.getSelectedIndices();
      // A null list selects the range picker with the selection's bounds. Any list, even an empty
      // one, selects the list picker.
      if (indices == null) {
        int minValue = deliverPickerData.getMinValue();
        int maxValue = deliverPickerData.getMaxValue();
        PickerDialog.showRangePicker(getBaseId(), fragmentManager, fragment, field, minValue, maxValue);
      } else {
        PickerDialog.showListPicker(getBaseId(), fragmentManager, fragment, field, indices);
      }
    } else {
      Logger.log(TAG, "Please set the fragment manager and fragment");
    }
  }

  @Override
  public void onFocusChange(View view, boolean b) {
    // Losing focus checks the rules and shows any non-empty message. Gaining focus hides the
    // error.
    if (!b) {
      String sErrorMessage = getRulesError(edtContent.getText().toString());
      if (!TextUtils.isEmpty(sErrorMessage)) {
        showError(sErrorMessage);
      }
    } else {
      hideError();
    }
  }

  @Override
  public void setCategory(ICategorization category) {
    this.category = category;
    hideError();
    if (this.category != null) {
      // Only a category that is also a Field has a value to display. Other categories are stored
      // without changing the text.
      if (category instanceof Field) {
        edtContent.setText(((Field) category).getValue());
      }
    }
  }

  public void setTextHint(@StringRes int iString) {
    edtContent.setHint(iString);
  }

  public void setTitle(@StringRes int iString) {
    txtTitle.setText(iString);
  }

  @Override
  public void showError(String sError) {
    txtError.setText(sError);
    showErrorText();
  }

  public void setTextHint(String sHint) {
    edtContent.setHint(sHint);
  }

  public void setTitle(String sTitle) {
    txtTitle.setText(sTitle);
  }

  private void showErrorText() {
    txtError.setVisibility(View.VISIBLE);
  }

  @Override
  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  @Override
  public ICategorization getCategory() {
    return category;
  }

  @Override
  public Field getField() {
    return field;
  }

  public String getIdentifier() {
    return identifier;
  }

  protected int getLayoutResource() {
    return R.layout.view_select_view;
  }

  public String getSelectedId() {
    return this.category.getId();
  }

  @Override
  public String getText() {
    return edtContent.getText().toString().trim();
  }

  @Override
  public void hideError() {
    txtError.setVisibility(View.GONE);
  }

  public void setDeliverPickerData(PickerSelection deliverPickerData) {
    this.deliverPickerData = deliverPickerData;
  }

  public void setSelectedCategory(String sId) {
    // Looks the id up in the categorization repository from the app component, then goes through
    // setCategory, so the text and error state update just as for a direct call.
    CategorizationRepository repository =
        (CategorizationRepository) AppComponent.Instances.categorizationRepository().getValue();
    setCategory(repository.getCategoryForPost(sId));
  }

  public void setText(final String sText) {
    edtContent.setText(sText);
  }
}
