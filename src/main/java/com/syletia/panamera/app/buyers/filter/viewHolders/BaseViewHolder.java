package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ISelectableFilter;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.RangeFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SortingField;

/** A filter row that shows its field (each row overrides the populate of its kind) and hands the value set on it to the filters' listener. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected ISelectableFilter listener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(ISelectableFilter listener) {
        this.listener = listener;
    }

    public void populate(RangeFilterField field) {
    }

    public void populate(SortingField field) {
    }
}
