package olx.com.delorean.adapters.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The later lists' row: a view holder that reports a click on its row to the list's listener. */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface ClickListener {
        void onItemClick(View view, int position);
    }

    protected ClickListener clickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
            clickListener.onItemClick(view, getLayoutPosition());
        }
    }
}
