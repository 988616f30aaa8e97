/*
 * Shows one attribute value in a listings selection list: its name, and a right arrow that appears
 * only when the value has more than one child or more than one nested value. The constructor
 * registers the holder as the row's click listener, and onClick forwards the row position to the
 * inherited click listener.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import com.syletia.panamera.domain.buyers.common.entity.AttributeDataListings;

public class ListingsSelectAttributeValueViewHolder extends BaseViewHolder {

    @BindView(R.id.attribute_name)
    TextView mName;
    @BindView(R.id.right_icon)
    ImageView arrow;

    public ListingsSelectAttributeValueViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Routes row clicks to this holder's onClick.
        itemView.setOnClickListener(this);
    }

    private void setName(AttributeDataListings item) {
        mName.setText(item.getName());
    }

    private void bindName(AttributeDataListings item) {
        setName(item);
    }

    private void updateArrow(AttributeDataListings item) {
        // More than one entry in either list shows the arrow. For example, 1 child and 3 nested
        // values shows it, while 1 and 1, or 0 and 0, hides it.
        if (item.getChildren().size() > 1 || item.getNestedValues().size() > 1) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the row is not laid out at a valid index, so the click is ignored, as
        // it is while no listener is set.
        int position = getLayoutPosition();
        if (position != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    public void bind(AttributeDataListings item) {
        bindName(item);
        updateArrow(item);
    }
}
