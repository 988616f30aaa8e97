/*
 * Shows a list of bundle packages in a RecyclerView with two row layouts: getItemViewType picks a
 * layout from each package's id, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts to that same holder type and binds the package. Only package rows receive
 * the listener, which they get when they are created.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.BundlePackage;

import java.util.List;

public class BundleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BundlePackage> packages;
    private BundlePackageListener listener;

    public BundleAdapter(List<BundlePackage> packages) {
        this.packages = packages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // View type 1 inflates a selectable package row that keeps the current listener; any other
        // type inflates a header row with no listener.
        if (i == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_bundle_package, viewGroup, false);
            holder = new BundlePackageViewHolder(itemView, listener);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_bundle_header, viewGroup, false);
            holder = new PackageBundleViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 1) {
            ((BundlePackageViewHolder) viewHolder).bind(packages.get(i));
        } else {
            ((PackageBundleViewHolder) viewHolder).bind(packages.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A positive id marks a real package, anything else a header; for example id 7 gives type
        // 1 and id 0 gives type 0.
        return packages.get(position).getId() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Holders copy the listener when they are created, so this must be called before the list
     * first lays out rows.
     */
    public void setPackageListener(BundlePackageListener listener) {
        this.listener = listener;
    }

    public interface BundlePackageListener {
        void packageSelected(BundlePackage bundlePackage);
    }
}
