/*
 * Shows one optional field value as a clickable text row and reports taps to an
 * OptionalFieldListener. The isSubOptional flag given at construction selects which listener
 * method a tap calls. bind stores the value that the tap will pass.
 */
package com.norravia.olx.ui.viewholder.posting;

import com.norravia.olx.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;

import unnamed.OptionalFieldListener;

public class NestedOptionalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OptionalFieldValue optionalValue;
    private OptionalFieldListener listener;
    private boolean isSubOptional;

    @BindView(R.id.optional_value)
    TextView txtOptionalValue;

    public NestedOptionalViewHolder(View view, OptionalFieldListener listener, boolean isSubOptional) {
        super(view);
        view.setOnClickListener(this);
        ViewFinder.bind(this, view);

        this.isSubOptional = isSubOptional;
        this.listener = listener;
    }

    public void bind(OptionalFieldValue optionalValue) {
        this.optionalValue = optionalValue;
        txtOptionalValue.setText(this.optionalValue.getValue());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Both branches pass null as the first argument and the value stored by bind as the
            // second; only the method called differs.
            if (isSubOptional) {
                listener.onSubOptionalClicked(null, optionalValue);
            } else {
                listener.onOptionalClicked(null, optionalValue);
            }
        }
    }
}
