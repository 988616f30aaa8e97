/*
 * Shows each CountryItem's name in a one-line platform row and passes a tapped row's item to the
 * click listener. The holders are anonymous ViewHolders around the inflated TextView, and the
 * adapter starts with an empty list, which means zero rows.
 */
package countrylist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import models.CountryItem;

/** The countries as rows; a tap selects one. */
public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CountryClickListener {
        void onCountrySelected(CountryItem country);
    }

    private List<CountryItem> items = new ArrayList<>();
    private CountryClickListener clickListener;

    public void setItems(List<CountryItem> items) {
        // Keeps the given list itself, not a copy, so later changes the caller makes to it appear
        // at the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(CountryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryItem country = items.get(position);
        ((TextView) holder.itemView).setText(country.getName());
        // The field is read when the row is tapped, so setClickListener must be called before the
        // first tap, and a listener set later also applies to rows already bound.
        holder.itemView.setOnClickListener(v -> clickListener.onCountrySelected(country));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
