/*
 * Wraps a Spinner it builds itself and passes its selection callbacks on to an ItemChosenListener,
 * adding this view as the first argument.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

/**
 * A spinner that reports choices together with the LabelledSpinner they came from.
 */
public class LabelledSpinner extends LinearLayout implements AdapterView.OnItemSelectedListener {

    /**
     * Each callback takes the LabelledSpinner first, so one listener can serve several of them.
     */
    public interface ItemChosenListener {
        void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id);

        void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView);
    }

    private final Spinner spinner;
    private ItemChosenListener itemChosenListener;

    public LabelledSpinner(Context context) {
        this(context, null);
    }

    public LabelledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new Spinner(context);
        // The spinner is created in code and fills the width.
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Every selection event from the spinner goes through this view.
        spinner.setOnItemSelectedListener(this);
    }

    public void setItemsArray(List<?> items) {
        // The unchecked cast lets a list of any element type be shown; ArrayAdapter shows each
        // item's toString.
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, (List<Object>) items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void setSelection(int position) {
        // Spinner also reports the first selection and changes made in code, so the listener can
        // get calls the user did not make.
        spinner.setSelection(position);
    }

    public void setOnItemChosenListener(ItemChosenListener itemChosenListener) {
        this.itemChosenListener = itemChosenListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (itemChosenListener != null) {
            // Nothing is passed on while no listener is set.
            itemChosenListener.onItemChosen(this, parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (itemChosenListener != null) {
            itemChosenListener.onNothingChosen(this, parent);
        }
    }
}
