/*
 * Shows a list of filter fields in three kinds of row, chosen by field type. Range fields get an
 * input row and sorting fields a single-option row. Every other field gets a plain title-and-value
 * row, and a tap on it calls the field's onSelected with the listener. setFields replaces the
 * whole list, and updateFieldValue changes one field's data by id. onApplyClicked clears focus in
 * the attached list before the filters apply.
 */
package pt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.viewHolders.BaseViewHolder;
import com.syletia.panamera.app.buyers.filter.viewHolders.OpenInputHolder;
import com.syletia.panamera.app.buyers.filter.viewHolders.SingleOptionHolder;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.FilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.ISelectableFilter;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.RangeFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SortingField;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.category.Value;

/**
 * The filters' rows: each field's title and value, a tap handing the field to the listener as its own kind; a range
 * field is a row with its from and to inputs (OpenInputHolder), the order a row that opens its options (SingleOptionHolder).
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Copied from the caller's list in setFields, so later changes to that list reach the adapter
     * only when setFields runs again.
     */
    private final List<FilterField> fields = new ArrayList<>();
    private ISelectableFilter listener;
    private RecyclerView list;

    public void setListener(ISelectableFilter listener) {
        this.listener = listener;
    }

    public void setFields(List<FilterField> fields) {
        this.fields.clear();
        this.fields.addAll(fields);
        notifyDataSetChanged();
    }

    /** The field's row shows its new value. */
    public void updateFieldValue(String fieldId, Object data) {
        for (int i = 0; i < fields.size(); i++) {
            // Every field with this id is updated, not just the first; an id with no match changes
            // nothing.
            if (fields.get(i).getId().equals(fieldId)) {
                fields.get(i).setData(data);
                notifyItemChanged(i);
            }
        }
    }

    public void updateFilters(String fieldId, SearchExperienceFilters searchExperienceFilters) {
        // Neither argument is read: every row is rebound from the fields the adapter already
        // holds.
        notifyDataSetChanged();
    }

    /** A range still being typed is handed on before the filters apply: its row applies it as its input loses focus. */
    public void onApplyClicked() {
        if (list != null) {
            list.clearFocus();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        list = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Range fields are type 1, sorting fields type 2 and anything else type 0;
        // onCreateViewHolder picks its holder by these same numbers.
        return fields.get(position) instanceof RangeFilterField ? 1 : fields.get(position) instanceof SortingField ? 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            // The holder is handed the RecyclerView's post method, a way to queue work on the main
            // thread.
            return new OpenInputHolder(inflater.inflate(R.layout.item_filter_open_input, parent, false), parent::post);
        }
        if (viewType == 2) {
            return new SingleOptionHolder(inflater.inflate(R.layout.item_filter_single_option, parent, false));
        }
        return new FieldHolder(inflater.inflate(R.layout.item_filter_field, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterField field = fields.get(position);
        if (viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).setListener(listener);
            // Only the range and sorting rows are BaseViewHolders (types 1 and 2), so a field here
            // that is not a SortingField is a RangeFilterField.
            if (field instanceof SortingField) {
                ((BaseViewHolder) viewHolder).populate((SortingField) field);
            } else {
                ((BaseViewHolder) viewHolder).populate((RangeFilterField) field);
            }
            return;
        }
        FieldHolder holder = (FieldHolder) viewHolder;
        Object data = field.getData();
        holder.title.setText(field.getTitle());
        // A category Value shows its name, null shows an empty value, and anything else shows its
        // string form; for example, an Integer 3 shows "3".
        holder.value.setText(data instanceof Value ? ((Value) data).name : data == null ? "" : String.valueOf(data));
        // The tap acts on the field bound at this position and passes the listener that was set
        // when the row was bound.
        holder.itemView.setOnClickListener(view -> field.onSelected(listener));
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    static class FieldHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView value;

        FieldHolder(View view) {
            super(view);
            title = view.findViewById(R.id.filter_field_title);
            value = view.findViewById(R.id.filter_field_value);
        }
    }
}
