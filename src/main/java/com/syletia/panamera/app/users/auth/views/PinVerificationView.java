/*
 * Collects a four-digit PIN in four single-character EditTexts and mirrors their contents in
 * pinDigits, where (char) 0 marks an empty slot. A text watcher on each field stores the typed
 * character and moves focus forward, while clearing a field or pressing delete moves focus back,
 * so entry walks from pin_1 to pin_4 and back. The touch listener refuses touches that would jump
 * out of that order. setError paints the error border and clears all fields, and that state lasts
 * until a character is typed.
 */
package com.syletia.panamera.app.users.auth.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import utils.ColorResolver;

public class PinVerificationView extends LinearLayout implements View.OnTouchListener {

  @BindView(R.id.pin_1)
  EditText pin_1;
  @BindView(R.id.pin_2)
  EditText pin_2;
  @BindView(R.id.pin_3)
  EditText pin_3;
  @BindView(R.id.pin_4)
  EditText pin_4;
  @BindView(R.id.ic_error)
  ImageView iconError;
  @BindView(R.id.error_message)
  TextView errorMessage;

  private ScrollView scrollView;
  private PinCodeVerificationListener pinListener;
  private char[] pinDigits;


  public interface PinCodeVerificationListener {
    void onPinChanged();
  }

  public PinVerificationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_pin_verification, this);
    ButterKnife.bind(this);
    setOrientation(HORIZONTAL);
    pinDigits = new char[4];
    attachListeners();
  }

  private TextWatcher createTextWatcher(final TextView currentView) {
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //not used
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text ends the error state and stores its first character, while empty text
        // stores 0; the listener is told in both cases.
        if (s.length() > 0) {
          resetErrorState();
          setPinDigit(currentView, s.charAt((0)));
        } else {
          setPinDigit(currentView, (char) 0);
        }
        if (pinListener != null) {
          pinListener.onPinChanged();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Keeps one character per field. Typing 7 into a field holding 3 gives "37"; the first
        // character is deleted, leaving "7", and that delete fires onTextChanged again, so
        // pinDigits ends with '7'.
        if (s.length() > 1) {
          s.delete(0, 1);
        }
      }
    };
  }

  private View.OnKeyListener createKeyListener(final TextView currentView){
    return (View v, int keyCode, KeyEvent event) -> onPinKey(currentView, v, keyCode, event);
  }

  private void attachListeners() {
    pin_1.addTextChangedListener(createTextWatcher(pin_1));
    pin_2.addTextChangedListener(createTextWatcher(pin_2));
    pin_3.addTextChangedListener(createTextWatcher(pin_3));
    pin_4.addTextChangedListener(createTextWatcher(pin_4));

    pin_1.setOnTouchListener(this);
    pin_2.setOnTouchListener(this);
    pin_3.setOnTouchListener(this);
    pin_4.setOnTouchListener(this);

    pin_2.setOnKeyListener(createKeyListener(pin_2));
    pin_3.setOnKeyListener(createKeyListener(pin_3));
    pin_4.setOnKeyListener(createKeyListener(pin_4));

    pin_1.requestFocus();

    ColorResolver.update();
  }

  private boolean onPinKey(TextView currentTextView, View view, int keyCode, KeyEvent event) {
    // Delete on an already empty field changes no text, so the watcher never fires; handling the
    // key-down here still moves focus back. Returning false lets the EditText process the delete
    // too.
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
      setPinDigit(currentTextView, (char) 0);
    }
    return false;
  }

  private void setPinDigit(final TextView currentTextView, final Character digit) {
    // Stores the digit in this field's slot, then moves focus forward for a digit or back for 0. A
    // cleared pin_1 keeps focus, and a filled pin_4 keeps focus too.
    switch (currentTextView.getId()) {
      case R.id.pin_1:
        pinDigits[0] = digit;
        if (digit != (char) 0) {
          pin_2.requestFocus();
        } else {
          pin_1.requestFocus();
        }
        break;
      case R.id.pin_2:
        pinDigits[1] = digit;
        if (digit != (char) 0) {
          pin_3.requestFocus();
        } else {
          pin_1.requestFocus();
        }
        break;
      case R.id.pin_3:
        pinDigits[2] = digit;
        if (digit != (char) 0) {
          pin_4.requestFocus();
        } else {
          pin_2.requestFocus();
        }
        break;
      case R.id.pin_4:
        pinDigits[3] = digit;
        if (digit == (char) 0) {
          pin_3.requestFocus();
        }
        break;
      default:
        break;
    }
  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning true consumes the touch, so the field does not react. A field accepts touches only
    // when it is empty and exactly the earlier digits are set; for example, with value "12" only
    // an empty pin_3 can be touched. pin_1 accepts touches only when it is empty, and filled
    // fields are refused.
    if (v.getId() == R.id.pin_1) {
      if (pin_1.getText().length() == 0) {
        return false;
      }
    } else if (v.getId() == R.id.pin_2) {
      if (pin_2.getText().length() == 0 && getValue().length() == 1) {
        return false;
      }
    } else if (v.getId() == R.id.pin_3) {
      if (pin_3.getText().length() == 0 && getValue().length() == 2) {
        return false;
      }
    } else if (v.getId() == R.id.pin_4) {
      if (pin_4.getText().length() == 0 && getValue().length() == 3) {
        return false;
      }
    }
    return true;

  }

  public String getValue() {
    // Zero slots are skipped, so gaps collapse: {'1', 0, '3', 0} returns "13".
    StringBuilder pinString = new StringBuilder("");
    for (char pinDigit : pinDigits) {
      if (pinDigit != 0) {
        pinString.append(pinDigit);
      }
    }
    return pinString.toString();
  }

  public void setValue(String value) {
    // Expects at most four characters, one per slot. Each setText also fires that field's watcher,
    // which stores the digit again and moves focus forward.
    for (int i = 0; i < value.length(); i++) {
      char currentChar = value.charAt(i);
      pinDigits[i] = currentChar;
      setPinText(i, currentChar);
    }

  }

  private void setPinText(int index, char pin) {
    String pinText = String.valueOf(pin);
    switch (index) {
      case 0:
        pin_1.setText(pinText);
        break;
      case 1:
        pin_2.setText(pinText);
        break;
      case 2:
        pin_3.setText(pinText);
        break;
      case 3:
        pin_4.setText(pinText);
        break;
      default:
        break;
    }
  }


  public void clearPins() {
    // Clears from pin_4 back to pin_1, the same backward order the watchers use when they move
    // focus on empty text.
    pin_4.getText().clear();
    pin_3.getText().clear();
    pin_2.getText().clear();
    pin_1.getText().clear();
  }

  public void setError(String error) {
    setPinBackground(R.drawable.border_otp_error, pin_1, pin_2, pin_3, pin_4);
    // Clearing to empty text does not call resetErrorState, so the error border and message stay
    // until a digit is typed.
    clearPins();
    iconError.setVisibility(VISIBLE);
    errorMessage.setVisibility(VISIBLE);
    errorMessage.setText(error);
  }

  public void resetErrorState() {
    setPinBackground(R.drawable.selector_otp_view, pin_1, pin_2, pin_3, pin_4);
    iconError.setVisibility(GONE);
    errorMessage.setVisibility(GONE);

  }

  private void setPinBackground(int background, EditText... pins) {
    for (EditText pin : pins) {
      pin.setBackgroundResource(background);
    }
  }

  public void setPinCodeVerificationListener(PinCodeVerificationListener pinListener) {
    this.pinListener = pinListener;
  }

  public void setScrollView(ScrollView scrollView) {
    this.scrollView = scrollView;
  }
}
