/*
 * Combines a TextInputLayout, its EditText and an info line into one reusable input field. During
 * init the view registers itself as the EditText's text watcher, focus listener and key listener,
 * then forwards those events to the optional FocusChangeListener, TextChangeListener and
 * KeyChangeListener set by the caller. Any text edit clears a shown error, and errors and the info
 * line share the space under the field: showError hides the info line, and a later focus change
 * can show it again if it still holds text. Disabling editing saves the key listener, input type
 * and movement method, so setFieldEnabled(true) can put them back.
 */
package com.syletia.panamera.app.users.auth.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;

import hr.taltevio.util.TextFormatter;
import utils.DrawableUtils;
import utils.LayoutDirectionUtils;

public class AuthenticationTextFieldView extends LinearLayoutCompat
        implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    public interface FocusChangeListener {
        void onFocusChanged(View v, boolean hasFocus);
    }

    public interface TextChangeListener {
        void onTextUpdated();
    }

    public interface KeyChangeListener {
        void onKeyChanged(boolean isReleased);
    }

    private FocusChangeListener focusChangeListener;
    private TextChangeListener textChangeListener;
    private KeyChangeListener keyChangeListener;
    private KeyListener disabledKeyListener;
    private MovementMethod disabledMovementMethod;
    private int disabledInputType;

    @BindView(R.id.authentication_text_input_layout)
    TextInputLayout textInputLayout;

    @BindView(R.id.authentication_text_view)
    EditText edtContent;

    @BindView(R.id.info_message)
    TextView infoMessage;

    public AuthenticationTextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        inflate(getContext(), getLayoutResource(), this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        edtContent.addTextChangedListener(this);
        edtContent.setOnFocusChangeListener(this);
        edtContent.setOnKeyListener(this);
        // Reads android:maxLength from the XML attributes; both the default of -1 and a value of 0
        // skip the limit, so only a positive length turns on the counter and filter.
        if (attrs != null) {
            String maxLengthAttr = "maxLength";
            int maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    maxLengthAttr, -1);
            if (maxLength > 0) {
                setEditTextMaxLength(maxLength);
            }
        }
    }

    public void setTitle(String title) {
        textInputLayout.setHint(TextFormatter.format(title));
    }

    public void setTitle(int titleRes) {
        textInputLayout.setHint(TextFormatter.format(getContext().getString(titleRes)));
    }

    public void setHint(int titleRes) {
        edtContent.setHint(TextFormatter.format(getContext().getString(titleRes)));
    }

    public void setIOnFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setIOnKeyChangeListener(KeyChangeListener keyChangeListener) {
        this.keyChangeListener = keyChangeListener;
    }

    public void showError(String errorMessage) {
        // Hides the info line but keeps its text, so refreshInfoVisibility can show it again
        // later.
        hideInfoMessage();
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(errorMessage);
    }

    public void hideError() {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
    }

    public void setTitleAndHint(int title) {
        setTitle(TextFormatter.format(getContext().getString(title)));
    }

    public void setEmailInput() {
      edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setPhoneInput() {
       edtContent.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setDisabledTextColor() {
      edtContent.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_country_code_disable));
    }

    public String getText() {
        return edtContent.getText().toString().trim();
    }

    public void setText(String setText) {
        edtContent.setText(setText);
    }

    public void setSelection(String selectionText) {
      // Places the cursor at the length of the given string, not of the field's text; for example,
      // "abc" puts it at index 3, which must not exceed the field's current length.
      edtContent.setSelection(selectionText.length());
    }

    public EditText getEditText() {
        return edtContent;
    }

    public void attachScrollOnTouch(final ScrollView scrollView) {
        // onScrollTouch returns false, so the EditText still handles the touch normally. The
        // listener runs for every MotionEvent, so each event posts its own delayed scroll.
        edtContent.setOnTouchListener((v, event) -> onScrollTouch(scrollView, v, event));
    }

    public void disableEdit() {
        edtContent.setEnabled(false);
    }

    public void focusInput() {
        edtContent.requestFocus();
    }

    public void setPasswordInput() {
        if (LayoutDirectionUtils.INSTANCE.isRtl()) {
            edtContent.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
      edtContent.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    public void setInputFieldContentDescription(String contentDescription) {
      edtContent.setContentDescription(contentDescription);
    }

    public void enablePasswordToggle() {
        textInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

    public void setMultiLine(int maxLines) {
      edtContent.setSingleLine(false);
      // IME_FLAG_NO_ENTER_ACTION keeps the enter key inserting new lines instead of running an
      // editor action.
      edtContent.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
      edtContent.setMaxLines(maxLines);
    }

    public void setEditTextMaxLength(int maxLength) {
        // Replaces every InputFilter already on the EditText with a single LengthFilter; for
        // example, maxLength 10 shows a counter out of 10 and drops typed characters past the
        // tenth.
        textInputLayout.setCounterEnabled(true);
        textInputLayout.setCounterMaxLength(maxLength);
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        edtContent.setFilters(fArray);
    }

    public void setFieldEnabled(boolean shouldEnable) {
      edtContent.setEnabled(shouldEnable);
      // Disabling stores and removes the movement method, key listener and input type. Passing
      // true puts the stored ones back so the field takes typed input again.
      if (shouldEnable) {
        // Restores only when a disable call saved something. Clearing disabledKeyListener
        // afterwards makes a second enable call a no-op. setRawInputType is used because
        // setInputType would also install a new key listener.
        if (disabledKeyListener != null) {
          edtContent.setKeyListener(disabledKeyListener);
          edtContent.setRawInputType(disabledInputType);
          edtContent.setMovementMethod(disabledMovementMethod);
          disabledKeyListener = null;
        }
        return;
      }
      // Saves state only while a key listener is still set, so a second disable call cannot
      // overwrite the saved listener with null.
      if (edtContent.getKeyListener() != null) {
        disabledKeyListener = edtContent.getKeyListener();
        disabledInputType = edtContent.getInputType();
        disabledMovementMethod = edtContent.getMovementMethod();
      }
      edtContent.setMovementMethod(null);
      edtContent.setKeyListener(null);
    }

    public void showInfoMessage(String message) {
      infoMessage.setText(message);
      infoMessage.setVisibility(VISIBLE);
    }

    public void hideInfoMessage() {
      infoMessage.setVisibility(GONE);
    }

    public void refreshInfoVisibility() {
        // Shows the info line again only if it still holds text; this method never hides it.
        if (!TextUtils.isEmpty(infoMessage.getText())) {
          infoMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setImeOptions(int imeOptions) {
      edtContent.setImeOptions(imeOptions);
    }

    public void setUnderlineTint() {
        DrawableUtils.setTintedCompoundDrawables(edtContent, R.color.neutral_main, 0, 0, R.drawable.ic_chevron_right, 0);
    }

    private int getLayoutResource() {
        return R.layout.view_authentication_textview;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The info line refresh runs only when a focus listener is set.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChanged(v, hasFocus);
            refreshInfoVisibility();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyChangeListener != null) {
            // Reports true only for the delete key. Returning false lets the EditText handle every
            // key as usual.
            keyChangeListener.onKeyChanged(keyCode == KeyEvent.KEYCODE_DEL);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change to the text, including setText calls, clears a shown error before the
        // caller is told.
        hideError();
        if (textChangeListener != null) {
            textChangeListener.onTextUpdated();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    public void setAuthenticationFieldListener(
            TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    private static boolean onScrollTouch(ScrollView scrollView, View view, MotionEvent event) {
        // The 500 ms delay makes the scroll and refocus run after the current touch has been
        // handled.
        view.postDelayed(() -> scrollAndFocus(scrollView, view), 500L);
        return false;
    }

    private static void scrollAndFocus(ScrollView scrollView, View view) {
      scrollView.fullScroll(View.FOCUS_DOWN);
      view.requestFocus();
    }
}
