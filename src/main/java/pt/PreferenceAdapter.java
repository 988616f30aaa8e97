/*
 * Shows developer preference items in the platform's two-line list row, with the title on the
 * first line and the summary on the second, and reports a tapped item to the listener. Every item
 * must be a PreferenceItem, because onBindViewHolder casts each one.
 */
package pt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.IListItem;

import s50.PreferenceItem;

/** The developer preferences' rows: title and summary; a tap goes to the listener. */
public class PreferenceAdapter extends RecyclerView.Adapter<PreferenceAdapter.Holder> {

    public interface PreferenceItemListener {
        void onItemClick(IListItem item);
    }

    private List<IListItem> items = new ArrayList<>();
    private PreferenceItemListener listener;

    public void setListener(PreferenceItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<IListItem> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list change
        // the adapter's rows, and they appear on the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // An item of any other IListItem type throws ClassCastException here.
        PreferenceItem item = (PreferenceItem) items.get(position);
        holder.title.setText(item.getTitle());
        holder.summary.setText(item.getSummary());
        // The listener field is read at tap time, so it must be set before the first tap, or the
        // call throws.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;

        Holder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            summary = view.findViewById(android.R.id.text2);
        }
    }
}
