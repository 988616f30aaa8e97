package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ISelectableFilter;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.RangeFilterField;

/** A filter row that shows its field and hands the value set on it to the filters' listener. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected ISelectableFilter listener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(ISelectableFilter listener) {
        this.listener = listener;
    }

    public abstract void populate(RangeFilterField field);
}
