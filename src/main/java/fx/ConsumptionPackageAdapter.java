/*
 * Lists packages as radio buttons with at most one checked, the one held in selectedPackage, which
 * callers read directly. The selection starts at the first package, or null for an empty list.
 * setPackages resets it the same way whenever it replaces the list. A tap on a row moves the
 * selection and rebinds every row so the old button unchecks.
 */
package fx;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;

import java.util.ArrayList;

/** The user's packages for an ad, one to choose (the first until another is tapped). */
public class ConsumptionPackageAdapter extends RecyclerView.Adapter<ConsumptionPackageAdapter.Holder> {

    private final Context context;
    /**
     * Held as given and changed in place by setPackages, so the list the caller passed changes
     * too.
     */
    private final ArrayList<ConsumptionPackage> packages;
    public ConsumptionPackage selectedPackage;

    public ConsumptionPackageAdapter(Context context, ArrayList<ConsumptionPackage> packages, MonetizationFeatureCodes featureCodes) {
        this.context = context;
        this.packages = packages;
        // The selection must be one of these exact objects, since binding compares by reference
        // and an equal copy would not be checked.
        selectedPackage = packages.isEmpty() ? null : packages.get(0);
    }

    public void setPackages(ArrayList<ConsumptionPackage> consumptionPackages) {
        packages.clear();
        packages.addAll(consumptionPackages);
        selectedPackage = packages.isEmpty() ? null : packages.get(0);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new RadioButton(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ConsumptionPackage item = packages.get(position);
        holder.button.setText(context.getString(R.string.consumption_package_row, item.getName(), item.getOrderId()));
        // Compared by reference, so only the selected package object itself shows as checked.
        holder.button.setChecked(item == selectedPackage);
        holder.button.setOnClickListener(view -> {
            selectedPackage = item;
            // The whole list is rebound because the position of the previously checked row is not
            // kept.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RadioButton button;

        Holder(RadioButton button) {
            super(button);
            this.button = button;
        }
    }
}
