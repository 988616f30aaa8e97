package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Text watchers for number inputs.
 */
public class TextWatcherFactory {

    /**
     * Keeps the digits of its EditText grouped with the device's thousands separator while the user
     * types ("1500" shows as "1.500" or "1,500"); the cursor stays at the end.
     */
    public static class NumberFormatWatcher implements TextWatcher {
        private final EditText editText;

        public NumberFormatWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String digits = s.toString().replaceAll("[^0-9]", "");
            String formatted = digits.isEmpty() ? "" : DeviceInfo.formatNumber(Double.parseDouble(digits));
            if (!formatted.equals(s.toString())) {
                editText.removeTextChangedListener(this);
                editText.setText(formatted);
                editText.setSelection(formatted.length());
                editText.addTextChangedListener(this);
            }
        }
    }
}
