/*
 * Displays professional branches in a RecyclerView, giving each row a BranchViewHolder that
 * carries the listener from the constructor and binding it to the branch at its position;
 * setBranches replaces the whole set and refreshes.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProfessionalBranchesAdapter extends RecyclerView.Adapter<BranchViewHolder> {
    /**
     * Owned by the adapter and filled by copying, so later changes to the caller's collection do
     * not show until setBranches runs again.
     */
    private List<ProfessionalLocation> branches = new ArrayList<>();
    private BranchListener listener;

    public ProfessionalBranchesAdapter(BranchListener listener) {
        this.listener = listener;
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_branch, viewGroup, false);
        return new BranchViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(BranchViewHolder branchViewHolder, int i) {
        branchViewHolder.bind(branches.get(i));
    }

    @Override
    public int getItemCount() {
        // The list is created at declaration and only cleared or refilled, so the count is 0 until
        // branches are set.
        return branches == null ? 0 : branches.size();
    }

    public void setBranches(Collection<ProfessionalLocation> data) {
        // Clears and copies rather than keeping a reference; a null collection throws from addAll
        // after the list has already been cleared.
        branches.clear();
        branches.addAll(data);
        notifyDataSetChanged();
    }
}
