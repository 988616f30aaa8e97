package customheaderlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import models.CustomHeader;

/** The custom headers as "key: value" rows; a long press deletes one. */
public class CustomHeadersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CustomHeaderActionListener {
        void onHeaderDeleteClicked(CustomHeader customHeader);
    }

    private final List<CustomHeader> headers = new ArrayList<>();
    private CustomHeaderActionListener actionListener;

    public void setActionListener(CustomHeaderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setHeaders(List<CustomHeader> customHeaders) {
        headers.clear();
        headers.addAll(customHeaders);
        notifyDataSetChanged();
    }

    public void addHeader(CustomHeader customHeader) {
        headers.add(customHeader);
        notifyDataSetChanged();
    }

    public void updateHeader(CustomHeader customHeader) {
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).getKey().equals(customHeader.getKey())) {
                headers.set(i, customHeader);
            }
        }
        notifyDataSetChanged();
    }

    public void removeHeader(CustomHeader customHeader) {
        headers.remove(customHeader);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomHeader header = headers.get(position);
        ((TextView) holder.itemView).setText(header.getKey() + ": " + header.getValue());
        holder.itemView.setOnLongClickListener(v -> {
            actionListener.onHeaderDeleteClicked(header);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }
}
