/*
 * Shows a single text value as a list row. The constructor binds mValue and registers the row
 * itself as its click listener, so a tap forwards the view and its layout position to the
 * inherited clickListener.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

public class SimpleSelectViewDialogHolder extends BaseViewHolder {

    @BindView(R.id.value)
    TextView mValue;

    public SimpleSelectViewDialogHolder(View view) {
		super(view);
        ButterKnife.bind(this, view);
        view.setOnClickListener(this);
	}

    @Override
    public void onClick(View view) {
        // Clicks while the row has no position are dropped.
        int absoluteAdapterPosition = getLayoutPosition();
        if (absoluteAdapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(view, absoluteAdapterPosition);
        }
    }

	public void setValue(String value){
		mValue.setText(value);
	}

}
