/*
 * Wraps one edit text inside a text input layout and adds error display, a length limit, enable
 * and disable handling, and scroll-on-touch behavior. Every text change hides any shown error and
 * then notifies the field listener. Focus changes are passed to the focus listener, so callers
 * learn of edits through these two interfaces. Disabling saves the key listener, movement method
 * and input type so that a later enable can restore them.
 */
package com.syletia.panamera.app.users.auth.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import hr.taltevio.util.TextFormatter;

public class TextFieldView extends LinearLayoutCompat implements TextWatcher, View.OnFocusChangeListener {

  @BindView(com.norravia.olx.R.id.textInput) AppCompatEditText edtContent;
  @BindView(com.norravia.olx.R.id.parentLayout) NoChangingBackgroundTextInputLayout textInputLayout;
  private FocusChangeListener focusChangeListener;
  private AuthenticationFieldListener authenticationListener;
  private KeyListener savedKeyListener;
  private MovementMethod savedMovementMethod;
  private int savedInputType;

  public TextFieldView(Context context, AttributeSet set) {
    super(context, set);
    init(set);
  }

  private static void scrollToView(ScrollView scroll, View view) {
    scroll.fullScroll(ScrollView.FOCUS_DOWN);
    view.requestFocus();
  }

  public void init(AttributeSet set) {
    inflate(getContext(), getLayoutResource(), this);
    ButterKnife.bind(this);
    setOrientation(VERTICAL);
    edtContent.addTextChangedListener(this);
    edtContent.setOnFocusChangeListener(this);
    // Reads android:maxLength from the XML attributes, with -1 when it is absent. Only a positive
    // value turns on the counter and filter, so 0 or a missing attribute leaves the length open.
    if (set != null) {
      String maxLengthProp = "maxLength";
      int maxLength = set.getAttributeIntValue(
          "http://schemas.android.com/apk/res/android",
          maxLengthProp,
          -1);
      if (maxLength > 0) {
        setEditTextMaxLength(maxLength);
      }
    }
  }

  public void hideError() {
    this.textInputLayout.setError(null);
    this.textInputLayout.setErrorEnabled(false);
    this.edtContent.setBackgroundResource(R.drawable.background_new_edittext);
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (this.focusChangeListener != null) {
      this.focusChangeListener.onFocusChanged(v, hasFocus);
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * Any edit, including one made by setText, clears the error before the listener runs.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    hideError();
    if (authenticationListener != null) {
      authenticationListener.onFieldChanged();
    }
  }

  @Override public void afterTextChanged(Editable s) {

  }

  /**
   * The counter shows the limit and the length filter enforces it. The new one-element filter
   * array replaces any filters set before.
   */
  public void setEditTextMaxLength(int length) {
    this.textInputLayout.setCounterEnabled(true);
    this.textInputLayout.setCounterMaxLength(length);
    InputFilter[] filterArray = new InputFilter[1];
    filterArray[0] = new InputFilter.LengthFilter(length);
    edtContent.setFilters(filterArray);
  }

  /**
   * Disabling copies the key listener, movement method and input type only when a key listener is
   * present, so a second disable does not overwrite the saved originals with nulls. Enabling
   * restores them once and clears the saved key listener, so a repeated enable does nothing beyond
   * setEnabled.
   */
  public void setFieldEnabled(boolean enabled) {
    this.edtContent.setEnabled(enabled);
    if (enabled) {
      if (this.savedKeyListener != null) {
        this.edtContent.setKeyListener(this.savedKeyListener);
        this.edtContent.setMovementMethod(this.savedMovementMethod);
        this.edtContent.setRawInputType(this.savedInputType);
        this.savedKeyListener = null;
      }
      return;
    }
    if (this.edtContent.getKeyListener() != null) {
      this.savedKeyListener = this.edtContent.getKeyListener();
      this.savedMovementMethod = this.edtContent.getMovementMethod();
      this.savedInputType = this.edtContent.getInputType();
    }
    this.edtContent.setMovementMethod(null);
    this.edtContent.setKeyListener(null);
  }

  public void showError(String errorMessage) {
    textInputLayout.setErrorEnabled(true);
    textInputLayout.setError(errorMessage);
    edtContent.setBackgroundResource(R.drawable.background_edt_error);
  }


  public EditText getEditText() {
    return this.edtContent;
  }

  /**
   * Surrounding whitespace is trimmed, so a field holding only spaces returns an empty string.
   */
  public String getText() {
    return this.edtContent.getText().toString().trim();
  }

  public void setAuthenticationFieldListener(AuthenticationFieldListener authenticationFieldListener) {
    this.authenticationListener = authenticationFieldListener;
  }

  // Scrolls to the bottom shortly after the touch so the field is not hidden by the keyboard.
  private static boolean onTouchScroll(ScrollView scroll, View view, MotionEvent event) {
    // The scroll runs 500 ms after the touch. Returning false leaves the touch to the edit text's
    // own handling.
    view.postDelayed(() -> scrollToView(scroll, view), 500);
    return false;
  }

  private int getLayoutResource() {
    return com.norravia.olx.R.layout.view_textview;
  }

  public void setHint(int hint) {
    this.edtContent.setHint(TextFormatter.format(getContext().getString(hint)));
  }

  public void setScrollOnTouch(ScrollView sv) {
    edtContent.setOnTouchListener((v, e) -> onTouchScroll(sv, v, e));
  }

  public void setEmailInputType() {
    this.edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
  }

  public void setIOnFocusChangeListener(FocusChangeListener focusChangeListener) {
    this.focusChangeListener = focusChangeListener;
  }

  public void setImeOptions(int imeOptions) {
    this.edtContent.setImeOptions(imeOptions);
  }

  /**
   * The cursor moves to the length of the given string, not of the field's content, so pass the
   * text that was just set.
   */
  public void setSelection(String text) {
    this.edtContent.setSelection(text.length());
  }

  public void setText(String text) {
    this.edtContent.setText(text);
  }

  /**
   * Only flips the enabled flag, without saving or removing the key listener as setFieldEnabled
   * does.
   */
  public void disableField() {
    this.edtContent.setEnabled(false);
  }

  public interface FocusChangeListener {
    void onFocusChanged(View view, boolean hasFocus);
  }

  public interface AuthenticationFieldListener {
    void onFieldChanged();
  }
}
