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

public class SixDigitPinVerificationView extends LinearLayout implements View.OnTouchListener {

  @BindView(R.id.pin_1) EditText pin_1;
  @BindView(R.id.pin_2) EditText pin_2;
  @BindView(R.id.pin_3) EditText pin_3;
  @BindView(R.id.pin_4) EditText pin_4;
  @BindView(R.id.pin_5) EditText pin_5;
  @BindView(R.id.pin_6) EditText pin_6;
  @BindView(R.id.ic_error) ImageView iconError;
  @BindView(R.id.error_message) TextView errorMessage;

  private char[] pinValues;
  private PinVerificationListener listener;
  private ScrollView scrollView;

  public SixDigitPinVerificationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void setPinBackground(int background, EditText... pins) {
    for(EditText pin : pins){
      pin.setBackgroundResource(background);
    }
  }

  private void initView() {
    inflate(getContext(), R.layout.view_six_digit_pin_verification, this);
    ButterKnife.bind(this);
    setOrientation(HORIZONTAL);
    pinValues = new char[6];
    setupListeners();
  }

  private boolean onKey(TextView pin, View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
      updatePinFocus(pin, '\u0000');
    }
    return false;
  }

  // Stores the digit of the given box and moves focus forward, or back when it was cleared.
  private void updatePinFocus(TextView pin, Character c) {
    switch (pin.getId()) {
      case R.id.pin_1:
        pinValues[0] = c;
        if (c != '\u0000') {
          this.pin_2.requestFocus();
        } else {
          this.pin_1.requestFocus();
        }
        break;
      case R.id.pin_2:
        pinValues[1] = c;
        if (c != '\u0000') {
          this.pin_3.requestFocus();
        } else {
          this.pin_1.requestFocus();
        }
        break;
      case R.id.pin_3:
        pinValues[2] = c;
        if (c != '\u0000') {
          this.pin_4.requestFocus();
        } else {
          this.pin_2.requestFocus();
        }
        break;
      case R.id.pin_4:
        pinValues[3] = c;
        if (c != '\u0000') {
          this.pin_5.requestFocus();
        } else {
          this.pin_3.requestFocus();
        }
        break;
      case R.id.pin_5:
        pinValues[4] = c;
        if (c != '\u0000') {
          this.pin_6.requestFocus();
        } else {
          this.pin_4.requestFocus();
        }
        break;
      case R.id.pin_6:
        pinValues[5] = c;
        if (c == '\u0000') {
          this.pin_5.requestFocus();
        }
        break;
    }
  }

  private void setupListeners() {
    this.pin_1.addTextChangedListener(createTextWatcher(this.pin_1));
    this.pin_2.addTextChangedListener(createTextWatcher(this.pin_2));
    this.pin_3.addTextChangedListener(createTextWatcher(this.pin_3));
    this.pin_4.addTextChangedListener(createTextWatcher(this.pin_4));
    this.pin_5.addTextChangedListener(createTextWatcher(this.pin_5));
    this.pin_6.addTextChangedListener(createTextWatcher(this.pin_6));

    this.pin_1.setOnTouchListener(this);
    this.pin_2.setOnTouchListener(this);
    this.pin_3.setOnTouchListener(this);
    this.pin_4.setOnTouchListener(this);
    this.pin_5.setOnTouchListener(this);
    this.pin_6.setOnTouchListener(this);

    this.pin_2.setOnKeyListener(createKeyListener(this.pin_2));
    this.pin_3.setOnKeyListener(createKeyListener(this.pin_3));
    this.pin_4.setOnKeyListener(createKeyListener(this.pin_4));
    this.pin_5.setOnKeyListener(createKeyListener(this.pin_5));
    this.pin_6.setOnKeyListener(createKeyListener(this.pin_6));
    this.pin_1.requestFocus();

    ColorResolver.refresh();
  }

  private void setPinDigit(int index, char pinCharacter) {
    String pinValue = String.valueOf(pinCharacter);
    switch (index) {
      case 0:
        pin_1.setText(pinValue);
        break;
      case 1:
        pin_2.setText(pinValue);
        break;
      case 2:
        pin_3.setText(pinValue);
        break;
      case 3:
        pin_4.setText(pinValue);
        break;
      case 4:
        pin_5.setText(pinValue);
        break;
      case 5:
        pin_6.setText(pinValue);
        break;
    }
  }

  public void clearPins() {
    pin_6.getText().clear();
    pin_5.getText().clear();
    pin_4.getText().clear();
    pin_3.getText().clear();
    pin_2.getText().clear();
    pin_1.getText().clear();
  }

  public String getValue() {
    StringBuilder pin = new StringBuilder("");
    for(char pinCharacter : pinValues){
      if(pinCharacter != '\u0000') {
        pin.append(pinCharacter);
      }
    }
    return pin.toString();
  }

  public void clearError() {
    setPinBackground(R.drawable.selector_otp_view, pin_1, pin_2, pin_3, pin_4, pin_5, pin_6);
    iconError.setVisibility(GONE);
    errorMessage.setVisibility(GONE);
  }

  // Only the next empty box may take a touch; other touches are consumed.
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.pin_1) {
      if(pin_1.getText().length() == 0) {
        return false;
      }
    } else if (v.getId() == R.id.pin_2) {
      if(pin_2.getText().length() == 0 && getValue().length() == 1) {
        return false;
      }
    } else if (v.getId() == R.id.pin_3) {
      if(pin_3.getText().length() == 0 && getValue().length() == 2) {
        return false;
      }
    } else if (v.getId() == R.id.pin_4) {
      if(pin_4.getText().length() == 0 && getValue().length() == 3) {
        return false;
      }
    } else if (v.getId() == R.id.pin_5) {
      if(pin_5.getText().length() == 0 && getValue().length() == 4) {
        return false;
      }
    } else if (v.getId() == R.id.pin_6) {
      if(pin_6.getText().length() == 0 && getValue().length() == 5) {
        return false;
      }
    }
    return true;
  }

  public void setError(String message) {
    setPinBackground(R.drawable.border_otp_error, pin_1, pin_2, pin_3, pin_4, pin_5, pin_6);
    clearPins();
    iconError.setVisibility(VISIBLE);
    errorMessage.setVisibility(VISIBLE);
    errorMessage.setText(message);
  }

  public void setValue(String value) {
    for(int i =0 ; i < value.length(); i++) {
      char pinCharacter = value.charAt(i);
      pinValues[i] = pinCharacter;
      setPinDigit(i, pinCharacter);
    }
  }

  private TextWatcher createTextWatcher(final TextView pin) {
    return new TextWatcher() {
      public void afterTextChanged(Editable s) {
        // Keep only the newest character in the box.
        if(s.length() > 1) {
          s.delete(0, 1);
        }
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() > 0) {
          clearError();
          updatePinFocus(pin, s.charAt(0));
        } else {
          updatePinFocus(pin, '\u0000');
        }

        if(listener != null) { listener.onPinChanged(); }
      }
    };
  }

  private View.OnKeyListener createKeyListener(final TextView pin) {
    return (v, keyCode, event) -> onKey(pin, v, keyCode, event);
  }

  public void setPinCodeVerificationListener(PinVerificationListener listener) {
    this.listener = listener;
  }
  public void setScrollView(ScrollView scrollView) {
    this.scrollView = scrollView;
  }

  public interface PinVerificationListener {
    void onPinChanged();
  }
}
