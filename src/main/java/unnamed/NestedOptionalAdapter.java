/*
 * Shows the selectable values of an optional field as RecyclerView rows; every holder gets the
 * same listener and the editable flag.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.ui.viewholder.posting.NestedOptionalViewHolder;

import java.util.List;

public class NestedOptionalAdapter extends RecyclerView.Adapter<NestedOptionalViewHolder> {
    private List<OptionalFieldValue> options;
    private OptionalFieldListener listener;
    /**
     * Read only when holders are created, so one value applies to every row, and a different mode
     * needs a new adapter.
     */
    private boolean editable;

    public NestedOptionalAdapter(List<OptionalFieldValue> options, OptionalFieldListener listener, boolean editable) {
        this.options = options;
        this.listener = listener;
        this.editable = editable;
    }

    @Override
    public NestedOptionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_nested_optional, parent, false);
        return new NestedOptionalViewHolder(viewHolder, listener, editable);
    }

    @Override
    public void onBindViewHolder(NestedOptionalViewHolder holder, int position) {
        OptionalFieldValue value = options.get(position);
        // A null value keeps its row but is not bound, so a recycled holder's previous content
        // stays on screen.
        if (value != null) {
            holder.bind(value);
        }
    }

    @Override
    public int getItemCount() {
        // A null options list gives zero rows.
        return options == null ? 0 : options.size();
    }
}
