/*
 * Holds its own copy of the headers and redraws the entire list after each change. Each holder
 * gets the shared action listener at bind time, so a delete tap reaches whichever listener was set
 * last. The list changes only through the set, add, update and remove calls, which the owner makes
 * once it has changed the headers itself.
 */
package customheaderlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;

import java.util.ArrayList;
import java.util.List;

import models.CustomHeader;
import olx.com.delorean.adapters.holder.CustomHeaderHolder;

/** The custom headers, a row each (CustomHeaderHolder): its key and value, and a button that deletes it. */
public class CustomHeadersAdapter extends RecyclerView.Adapter<CustomHeaderHolder> {

    public interface CustomHeaderActionListener {
        void onHeaderDeleteClicked(CustomHeader customHeader);
    }

    private final List<CustomHeader> headers = new ArrayList<>();
    private CustomHeaderActionListener actionListener;

    public void setActionListener(CustomHeaderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setHeaders(List<CustomHeader> customHeaders) {
        // Copies the entries into the adapter's own list, so the caller's list can change
        // afterwards without affecting the rows.
        headers.clear();
        headers.addAll(customHeaders);
        notifyDataSetChanged();
    }

    public void addHeader(CustomHeader customHeader) {
        // Keys are not checked here, so the same key can appear twice.
        headers.add(customHeader);
        notifyDataSetChanged();
    }

    public void updateHeader(CustomHeader customHeader) {
        // Replaces every entry whose key equals the given key: with two entries under one key,
        // both become the given header. With no match, nothing changes, but the list still
        // redraws.
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getKey().equals(customHeader.getKey())) {
                headers.set(i, customHeader);
            }
        }
        notifyDataSetChanged();
    }

    public void removeHeader(CustomHeader customHeader) {
        // Removes the first entry equal to the given one, as List.remove(Object) does; without
        // one, only the redraw happens.
        headers.remove(customHeader);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomHeaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHeaderHolder holder, int position) {
        holder.bindHeader(headers.get(position), actionListener);
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }
}
