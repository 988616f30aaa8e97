/*
 * Shows one branch location as a list row with its address as the title, and passes taps on the
 * title or on the delete icon to a BranchListener together with the branch last bound. The
 * constructor makes this holder the click listener of both views, so bind must run before any
 * click or the listener receives a null branch.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalLocation;

public class BranchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Replaced on each bind, because recycled holders must report the branch they currently show.
     */
    private ProfessionalLocation branch;
    private TextView titleView;
    private ImageView deleteButton;
    private BranchListener listener;

    public BranchViewHolder(final View itemView, BranchListener listener) {
        super(itemView);

        this.listener = listener;
        initViews(itemView);
    }

    private void initViews(View v) {
        LinearLayout container = (LinearLayout) v.findViewById(R.id.branch_container);
        titleView = (TextView) v.findViewById(R.id.branch_title);
        titleView.setOnClickListener(this);

        deleteButton = (ImageView) v.findViewById(R.id.branch_delete);
        deleteButton.setOnClickListener(this);
    }

    public void bind(final ProfessionalLocation branch) {
        this.branch = branch;

        titleView.setText(branch.getAddress());
    }

    @Override
    public void onClick(final View v) {
        // Chooses the action by view id: the title opens the branch, the delete icon asks for its
        // removal, and any other id is ignored.
        switch (v.getId()) {
            case R.id.branch_title:
                listener.onBranchClick(branch);
                break;
            case R.id.branch_delete:
                listener.onBranchDelete(branch);
                break;
            default:
                break;
        }
    }
}
