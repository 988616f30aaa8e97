package olx.com.delorean.adapters.holder.realEstateProjects;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row that shows one item of a list. */
public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    protected T item;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
        this.item = item;
    }
}
