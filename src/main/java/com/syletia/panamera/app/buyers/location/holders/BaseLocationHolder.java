package com.syletia.panamera.app.buyers.location.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syletia.panamera.domain.buyers.location.entity.LocationItemVisitor;

import butterknife.ButterKnife;

/** A row of the location picker: shows the kinds of row it knows, and reports taps by position. */
public abstract class BaseLocationHolder extends RecyclerView.ViewHolder implements LocationItemVisitor {

    public interface Listener {
        void onItemClick(int position);

        void onSuggestionClick(int position);

        void onAutocompleteClick(int position);
    }

    protected Listener listener;

    public BaseLocationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
