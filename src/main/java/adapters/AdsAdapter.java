/*
 * setData replaces the list of rows, all inflated from item_home_feed_ad. A tap reports the row's
 * position at click time rather than the position it was bound at. The republish touchpoint is
 * added as the row's third child. Rows are recycled, so every bind first removes any third child
 * and then decides again. A reused row therefore never keeps a touchpoint from the ad it showed
 * before, and no row ever carries more than one.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.myAds.views.RepublishAdTouchpointView;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAd;

import java.util.ArrayList;
import java.util.List;

import adlist.AdsViewCallbacks;
import touchpoints.TouchpointActionListener;

/**
 * A list of ads, a row each with its title and price; a tapped row goes to the callbacks by its position. In a list
 * whose callbacks hear touchpoint actions (my ads), a disabled own ad shows the republish touchpoint under it.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdHolder> {

    private final AdsViewCallbacks callbacks;
    /**
     * Starts empty so the count is 0 before the first setData.
     */
    private List<? extends AdItem> ads = new ArrayList<>();

    public AdsAdapter(AdsViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setData(List<? extends AdItem> ads) {
        // The list is kept as given, not copied.
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public AdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_feed_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(AdHolder holder, int position) {
        holder.title.setText(ads.get(position).getTitle());
        holder.price.setText(ads.get(position).getPrice());
        // getAdapterPosition can return RecyclerView.NO_POSITION while a change to the list is
        // still pending.
        holder.itemView.setOnClickListener(v -> callbacks.onAdItemClicked(holder.getAdapterPosition()));
        // Treats the row as a ViewGroup; anything at index 2 is the touchpoint added by an earlier
        // bind.
        ViewGroup row = (ViewGroup) holder.itemView;
        if (row.getChildCount() > 2) {
            row.removeViewAt(2);
        }
        AdItem ad = ads.get(position);
        // All three conditions must hold. For example, a disabled MyAd in a list whose callbacks
        // are not a TouchpointActionListener gets no touchpoint.
        if (callbacks instanceof TouchpointActionListener && ad instanceof MyAd && ad.statusIs("disabled")) {
            row.addView(new RepublishAdTouchpointView(row.getContext(), (MyAd) ad, (TouchpointActionListener) callbacks, null));
        }
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        AdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.feed_ad_title);
            price = view.findViewById(R.id.feed_ad_price);
        }
    }
}
