/*
 * Binds six fields of PostingPriceFragment and connects four views to its handlers: the price
 * button to publish, currency spinner selection to onItemSelected, the up view to upNavigation and
 * the dropdown view to openCurrencySpinner. The price button and the spinner are both a field and
 * a listener source, so each is looked up once and then cast. unbind nulls the fields, detaches
 * every listener and releases the target.
 */
package com.norravia.olx.ui.fragments.posting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingPriceFragment$$ViewBinder<T extends PostingPriceFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends PostingPriceFragment> implements Unbinder {
    protected T target;

    private View priceButtonView;

    private View currencyTypeView;

    private View upNavigationView;

    private View currencyDropdownView;

    protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      target.imgContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'imgContainer'", ImageView.class);
      target.edtPrice = finder.findRequiredViewAsType(source, R.id.posting_price, "field 'edtPrice'", EditText.class);
      // The button serves as btnNext and also triggers publish, so it is fetched once here and
      // cast on the next line rather than looked up twice.
      View view = finder.findRequiredView(source, R.id.posting_price_button, "field 'btnNext' and method 'publish'");
      target.btnNext = (CircularProgressButton) finder.castView(view, R.id.posting_price_button, "field 'btnNext'");
      // Kept apart from target.btnNext because unbind clears that field first but still needs the
      // view to remove its listener.
      priceButtonView = view;
      priceButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.publish();
        }
      });
      View spinnerView = finder.findRequiredView(source, R.id.posting_currency_type, "field 'spinnerCurrencyTypes' and method 'onItemSelected'");
      target.spinnerCurrencyTypes = (Spinner) finder.castView(spinnerView, R.id.posting_currency_type, "field 'spinnerCurrencyTypes'");
      // Selection events forward only the parent AdapterView to the fragment; the position, item
      // view and id are not passed on.
      currencyTypeView = spinnerView;
      ((AdapterView) currencyTypeView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
          target.onItemSelected(parent);
        }

        // Clearing the selection calls nothing on the fragment.
        @Override public void onNothingSelected(AdapterView<?> parent) {
        }
      });
      target.txtErrorMessage = finder.findRequiredViewAsType(source, R.id.posting_price_error_message, "field 'txtErrorMessage'", TextView.class);
      target.lineDivider = finder.findRequiredView(source, R.id.posting_price_line_divider, "field 'lineDivider'");
      upNavigationView = finder.findRequiredView(source, R.id.up_navigation, "method 'upNavigation'");
      upNavigationView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.upNavigation();
        }
      });
      // A separate tap target that opens the spinner through the fragment's openCurrencySpinner.
      currencyDropdownView = finder.findRequiredView(source, R.id.posting_currency_dropdown, "method 'openCurrencySpinner'");
      currencyDropdownView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.openCurrencySpinner();
        }
      });
    }

    /**
     * Fields are cleared before listeners are detached; a repeat call returns at once because
     * target is already null.
     */
    @Override public void unbind() {
      if (target == null) {
        return;
      }
      target.imgContainer = null;
      target.edtPrice = null;
      target.btnNext = null;
      target.spinnerCurrencyTypes = null;
      target.txtErrorMessage = null;
      target.lineDivider = null;
      priceButtonView.setOnClickListener(null);
      priceButtonView = null;
      ((AdapterView) currencyTypeView).setOnItemSelectedListener(null);
      currencyTypeView = null;
      upNavigationView.setOnClickListener(null);
      upNavigationView = null;
      currencyDropdownView.setOnClickListener(null);
      currencyDropdownView = null;
      // Cleared last, so the null check above sees a finished unbind only after every view has let
      // go of its listener.
      target = null;
    }
  }
}
