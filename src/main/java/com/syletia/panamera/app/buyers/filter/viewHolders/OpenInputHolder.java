/*
 * Shows a range filter as two free-text fields. It writes both texts into the field's Range when
 * focus leaves a field, when focus enters one, or when the keyboard's done action fires, and then
 * notifies the holder's listener. populate must run before any of these, since they all write to
 * rangeField.
 */
package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.filter.entity.Range;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.RangeFilterField;

public class OpenInputHolder extends BaseViewHolder implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

   @BindView(R.id.title) TextView title;
   @BindView(R.id.min_label) EditText minLabel;
   @BindView(R.id.max_label) EditText maxLabel;

   private RangeFilterField rangeField;
   private final Scheduler scheduler;

   /**
    * Lets the owner decide when deferred work runs; onFocusChange posts a commit through it
    * instead of committing inside the focus callback.
    */
   public interface Scheduler {
      void post(final Runnable r);
   }

   public OpenInputHolder(View itemView, Scheduler scheduler) {
      super(itemView);
      this.scheduler = scheduler;
      ButterKnife.bind(this, itemView);
      minLabel.setOnFocusChangeListener(this);
      maxLabel.setOnFocusChangeListener(this);
      minLabel.setOnEditorActionListener(this);
      maxLabel.setOnEditorActionListener(this);
   }

   /**
    * Texts are passed to Range exactly as typed, without parsing or trimming.
    */
   private void applyRange(String minValue, String maxValue) {
      rangeField.setData(new Range(minValue, maxValue, rangeField.getId()));
      rangeField.onSelected(listener);
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      if (!hasFocus) {
         applyRange(minLabel.getText().toString(), maxLabel.getText().toString());
      } else {
         ((EditText) v).selectAll();
         scheduler.post(() -> applyInputs());
      }
   }

   @Override
   public void populate(RangeFilterField field) {
      title.setText(field.getTitle());
      rangeField = field;

      minLabel.setText(field.getMinValue());
      maxLabel.setText(field.getMaxValue());
   }

   private void applyInputs() {
      String minValue = minLabel.getText().toString();
      String maxValue = maxLabel.getText().toString();
      applyRange(minValue, maxValue);
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if(actionId== EditorInfo.IME_ACTION_DONE){
         String minValue = minLabel.getText().toString();
         String maxValue = maxLabel.getText().toString();
         applyRange(minValue, maxValue);
      }
      // Returning false leaves the done action unconsumed, so the system's default handling still
      // runs.
      return false;
   }
}
