/*
 * Shows one subcategory's translated name as a clickable row and forwards taps to a
 * SubcategoryListener with the subcategory last passed to bind.
 */
package com.norravia.olx.ui.viewholder.posting;

import com.norravia.olx.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.api.jarvis.model.configuration.Subcategory;

import unnamed.SubcategoryListener;

public class SubcategoryOptionalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.subcategory_name)
    TextView txtSubcategoryName;

    private Subcategory subcategory;
    private SubcategoryListener listener;

    public SubcategoryOptionalViewHolder(View view, SubcategoryListener listener) {
        super(view);
        view.setOnClickListener(this);
        ViewFinder.bind(this, view);

        this.listener = listener;
    }

    public void bind(Subcategory subcategory) {
        this.subcategory = subcategory;
        // Reads the name from the stored subcategory, so a null argument throws
        // NullPointerException here.
        txtSubcategoryName.setText(this.subcategory.getTranslatedName());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Sends the subcategory stored by bind; before the first bind it is null.
            listener.onSubcategoryClicked(subcategory);
        }
    }
}
