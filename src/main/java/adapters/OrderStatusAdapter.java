/*
 * One adapter shows the packages of one status, and that fixed type decides for every row whether
 * the buy-again button appears. The listener turns category ids and cities into text, supplies the
 * country, and handles the buy-again tap. onBindViewHolder calls the listener on every bind, so
 * setListener must come before the first bind. Dates are formatted by a CreditsDateFormatter built
 * once from the context.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.entity.City;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;

import java.util.ArrayList;

import tw.CreditsDateFormatter;

/** The ordered packages of one status: name, payment state, date, category and cities; an ended one can be bought again. */
public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.Holder> {

    /**
     * repeatPurchase receives the tapped row's adapter position; the other three methods supply
     * the text for the details line.
     */
    public interface OrderStatusListener {
        void repeatPurchase(int position);

        String getFormattedLabel(ArrayList<City> city);

        String getCountry();

        String getCategoryLabel(int categoryId);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final TextView details;
        final Button repeat;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.order_package_name);
            status = view.findViewById(R.id.order_package_status);
            details = view.findViewById(R.id.order_package_details);
            repeat = view.findViewById(R.id.order_package_repeat);
        }
    }

    private final Context context;
    /**
     * The same list object passed to the constructor, so updatePackages also changes the caller's
     * list.
     */
    private final ArrayList<ConsumptionPackage> packages;
    private final OrderStatusType type;
    private final CreditsDateFormatter dateFormatter;
    private OrderStatusListener listener;

    public OrderStatusAdapter(Context context, ArrayList<ConsumptionPackage> packages, OrderStatusType type) {
        this.context = context;
        this.packages = packages;
        this.type = type;
        dateFormatter = new CreditsDateFormatter(context);
    }

    public void setListener(OrderStatusListener listener) {
        this.listener = listener;
    }

    public void updatePackages(ArrayList<ConsumptionPackage> consumptionPackages) {
        // Clearing before copying replaces the packages; the caller's constructor list is refilled
        // too.
        packages.clear();
        packages.addAll(consumptionPackages);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order_status, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ConsumptionPackage item = packages.get(position);
        holder.name.setText(item.getName());
        // Only a status of exactly "PAID" reads as paid. Any other value, null included, shows
        // pending payment, because "PAID".equals tolerates null.
        holder.status.setText("PAID".equals(item.getStatus()) ? R.string.my_orders_paid : R.string.my_orders_pending_payment);
        // The format arguments go in this order: created date, category label, cities label,
        // country.
        holder.details.setText(context.getString(R.string.my_orders_details, dateFormatter.getDateForCredits(item.getCreatedAt()),
                listener.getCategoryLabel(item.getCategoryId()), listener.getFormattedLabel(item.getCities()), listener.getCountry()));
        // Visibility is set on every bind, so a recycled row is reset to match this adapter's
        // type.
        holder.repeat.setVisibility(type == OrderStatusType.EXPIRED ? View.VISIBLE : View.GONE);
        // The position is read at tap time, so the listener must map it back to the package
        // itself.
        holder.repeat.setOnClickListener(view -> listener.repeatPurchase(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }
}
