/*
 * Shows one custom header as a key/value row with a delete button. bindHeader writes the header's
 * key and value into the two text views and attaches a click handler that passes that same header
 * to the listener's delete callback.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import customheaderlist.CustomHeadersAdapter;

import models.CustomHeader;

public class CustomHeaderHolder extends BaseViewHolder {

    @BindView(R.id.key)
    TextView key;
    @BindView(R.id.value)
    TextView value;
    @BindView(R.id.delete_btn)
    ImageView deleteBtn;

    public CustomHeaderHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindHeader(final CustomHeader item, CustomHeadersAdapter.CustomHeaderActionListener listener) {
        key.setText(item.getKey());
        value.setText(item.getValue());
        // The lambda captures this item and listener, so rebinding the holder to another header
        // replaces the handler; the clicked view itself is not used.
        deleteBtn.setOnClickListener(view -> notifyDeleteClick(listener, item, view));
    }

    private static void notifyDeleteClick(CustomHeadersAdapter.CustomHeaderActionListener listener, CustomHeader item, View view) {
        listener.onHeaderDeleteClicked(item);
    }

}
