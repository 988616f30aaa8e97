/*
 * Deprecated form field made of a title, an editable text box, an error line and a character
 * counter. initView must run first, because it inflates the layout, binds the views and hooks up
 * the focus listener and text watcher. setIdentifier then pulls length limits from the shared
 * FieldValidator. Losing focus validates the trimmed text and shows any error, while gaining focus
 * or typing clears it. getApiKeyValue combines the field id and the trimmed content into the value
 * passed on.
 */
package olx.com.delorean.view;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.Field;

import olx.com.delorean.domain.entity.exception.IField;

import helpers.FieldValidator;

@Deprecated
public class TextFieldView extends BaseFieldView implements View.OnFocusChangeListener, IField {

	@BindView(R.id.title)
	TextView txtTitle;
	@BindView(R.id.error_text)
	TextView txtError;
	@BindView(R.id.text_field_view_character_counter)
	TextView characterCounter;
	@BindView(R.id.content)
	protected EditText edtContent;

	protected String identifier;

	/**
	 * Limits looked up by identifier; both must be non-null before the text watcher shows the
	 * counter.
	 */
	private Double maxLength;
	private Double minLength;

	protected TextFieldView() {
		super(null);
	}

	/**
	 * A null or non-positive max leaves the box without a length filter.
	 */
	private void applyMaxLength() {
		if (identifier != null) {
			maxLength = FieldValidator.getInstance().getMaxLength(identifier);
			if (maxLength != null && maxLength > 0) {
				setEditTextMaxLength(maxLength.intValue());
			}
		}
	}

	private void loadMinLength() {
		if (identifier != null) {
			minLength = FieldValidator.getInstance().getMinLength(identifier);
		}
	}

	/**
	 * Showing an error hides the counter and tints the box background in the warning color.
	 * hideError clears the tint but leaves the counter as it is.
	 */
	private void showErrorStyle() {
		txtError.setVisibility(View.VISIBLE);
		characterCounter.setVisibility(View.GONE);
		edtContent.getBackground().setColorFilter(
				ContextCompat.getColor(getContext(), R.color.warning), PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void initView() {
		inflate(getContext(), getLayoutResource(), this);
		ButterKnife.bind(this);
		setOrientation(LinearLayout.VERTICAL);
		edtContent.setOnFocusChangeListener(this);
		edtContent.addTextChangedListener(getContentWatcher());
	}

	@Override
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
		applyMaxLength();
		loadMinLength();
	}

	@Override
	public void setFieldAndHint(String hint, Field field) {
		this.field = field;
		txtTitle.setHint(getHintText(hint));
		edtContent.setHint(getHintText(hint));
	}

	/**
	 * Returns null when no identifier is set. Any non-null result from the validator is treated as
	 * a failure, and its message is shown.
	 */
	public FieldValidator.ValidationResult validate() {
		if (identifier != null) {
			FieldValidator.ValidationResult result = FieldValidator.getInstance().validateField(
					identifier,
					edtContent.getText().toString().trim());
			if (result != null) {
				showError(result.getErrorMessage());
			}
			return result;
		}
		return null;
	}

	@Override
	public boolean complyRulesInField() {
		// Unlike validate, this passes the untrimmed text to checkRules. The field complies only
		// when no message comes back.
		String errorMessage = checkRules(edtContent.getText().toString());
		if (errorMessage != null) {
			showError(errorMessage);
		}
		return errorMessage == null;
	}

	@Override
	public String getApiKeyValue() {
		String content = edtContent.getText().toString().trim();

		// Example: field id 12 and content " red " give "12:red"; empty content or a missing field
		// gives null.
		if (TextUtils.isEmpty(content) || field == null) {
			return null;
		} else {
			return field.getId() + ":" + content;
		}

	}

	@Override
	public void hideError() {
		txtError.setVisibility(View.GONE);
		edtContent.getBackground().setColorFilter(null);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			validate();
			hideCounter();
		} else {
			hideError();
			showCounter();
		}
	}


	public void setEditTextMaxLength(int maxLength) {
		// Replaces every existing input filter with this single length filter.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		edtContent.setFilters(FilterArray);
	}

	public void setTextHint(@StringRes int hintRes) {
		edtContent.setHint(hintRes);
	}

	public void setTitleAndErrorVisibility(int visibility) {
		txtTitle.setVisibility(visibility);
		txtError.setVisibility(visibility);
	}

	@Override
	public void showComplete() {

	}

	@Override
	public void showError(String error) {
		txtError.setText(error);
		showErrorStyle();
	}

  private void hideCounter() {
    characterCounter.setVisibility(View.GONE);
  }

  private void showCounter() {
    characterCounter.setVisibility(View.VISIBLE);
  }

  protected TextWatcher getContentWatcher() {
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int counter) {
        // Every change clears a shown error first, so an error stays hidden until validate,
        // complyRulesInField or showError runs again.
        hideError();
        if (maxLength != null && minLength != null) {
          String counterString = String.valueOf(charSequence.toString().trim().length());
          String counterText;
          int color;
          int charCounter = charSequence.toString().trim().length();

          // Example: minLength 10, maxLength 50 and text " abc " trim to 3 characters, so the min
          // string gets "3" and "10" in the warning color. From 10 characters on, the max string
          // with "50" is shown in the disabled color.
          if (minLength != null && charCounter < minLength) {
            counterText = getContext().getString(R.string.min, counterString,
                    String.valueOf(minLength.intValue()));
            color = R.color.warning;
          } else {
            counterText = getContext().getString(R.string.max, counterString,
                    String.valueOf(maxLength.intValue()));
            color = R.color.textColorDisabled;
          }

          characterCounter.setText(counterText);
          characterCounter.setTextColor(
                  ContextCompat.getColor(getContext(), color));
        }
      }
      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
  }

        public EditText getEditText() {
		return edtContent;
	}

	@Override
	public Field getField() {
		return field;
	}

	public String getIdentifier() {
		return identifier;
	}

	protected int getLayoutResource() {
		return R.layout.view_delorean_textview;
	}

	@Override
	public String getText() {
		return edtContent.getText().toString().trim();
	}

	@Override
	public void setImeOptions(int imeOptions) {
		edtContent.setImeOptions(imeOptions);
	}

	public void setText(String text) {
		edtContent.setText(text);
	}

	public void setTextHint(String hint) {
		edtContent.setHint(hint);
	}

	public void setTitle(String title) {
		txtTitle.setText(title);
	}

}
