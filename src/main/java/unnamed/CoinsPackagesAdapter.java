/*
 * Shows coin packages in a RecyclerView with one row layout: each row gets a
 * CoinsPackageViewHolder built with the current listener and bound to its package and position.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.CoinsPackage;

import java.util.List;

public class CoinsPackagesAdapter extends RecyclerView.Adapter<CoinsPackageViewHolder> {
    private List<CoinsPackage> packages;
    private CoinsPackageListener listener;

    public CoinsPackagesAdapter(List<CoinsPackage> packages) {
        this.packages = packages;
    }

    @Override
    public CoinsPackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_coins_package, viewGroup, false);
        // The listener is handed over at creation, so setListener must be called before rows are
        // created for it to reach them.
        return new CoinsPackageViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(CoinsPackageViewHolder viewHolder, int i) {
        // The position goes to the holder with the package, letting the row show something that
        // depends on its index.
        viewHolder.bind(packages.get(i), i);
    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor directly, so a null list throws here.
        return packages.size();
    }

    public void setListener(CoinsPackageListener listener) {
        this.listener = listener;
    }

    public interface CoinsPackageListener {
        void packageSelected(CoinsPackage coinsPackage);
    }
}
