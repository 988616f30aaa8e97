/*
 * Lists option models as single-choice rows and checks the row whose key matches the stored
 * selection. A tap only reports the option to the listener; the checked row moves only when
 * setSelected is called again.
 */
package olx.com.delorean.view.filter.sorting;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import olx.com.delorean.domain.entity.OptionModel;

/** The options as single-choice rows, the chosen one checked; a tap reports the option. */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.Holder> {

    public interface OptionClickListener {
        void onOptionClicked(OptionModel optionModel);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView option;

        Holder(CheckedTextView option) {
            super(option);
            this.option = option;
        }
    }

    private final List<OptionModel> options;
    private final OptionClickListener listener;
    /**
     * Matching is by key, so an option from another list with the same key counts as chosen; null
     * leaves every row unchecked.
     */
    private String selectedKey;

    public OptionsAdapter(List<OptionModel> options, OptionClickListener listener) {
        this.options = options;
        this.listener = listener;
    }

    public void setSelected(OptionModel selected) {
        selectedKey = selected == null ? null : selected.key;
        // Rebinds every row, since both the old and the new checked row have to change.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CheckedTextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OptionModel optionModel = options.get(position);
        holder.option.setText(optionModel.name);
        holder.option.setChecked(optionModel.key.equals(selectedKey));
        // The listener is set again on every bind, so a recycled row reports the option it now
        // shows.
        holder.option.setOnClickListener(v -> listener.onOptionClicked(optionModel));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
