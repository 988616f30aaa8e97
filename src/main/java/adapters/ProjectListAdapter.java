/*
 * Three row types share one position space. The optional location header sits at 0. When the
 * header is present, every project index is shifted up by one. The optional load-more row comes
 * last. getItemViewType, onBindViewHolder, addRange and getItemCount all apply the same offset of
 * 1 when there is a header and 0 when there is not. The load-more row counts only while
 * loadMoreEnabled and showLoadMore are both true. setShowLoadMore is what redraws the list when
 * that row appears or goes. addRange takes project indices and converts them to adapter positions.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.location.entity.LocationHeaderModel;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;

import java.util.List;

import olx.com.delorean.adapters.holder.BaseViewHolder;
import olx.com.delorean.view.LocationHeaderHolder;
import olx.com.delorean.view.RecyclerViewWithEmptyView;

/**
 * The project list: the location header (how many, where; a tap changes the place), the projects, and
 * while more pages come a load-more row at the end.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LocationHeaderListener {
        void onLocationHeaderClick();
    }

    /**
     * Declares the same onLocationHeaderClick as LocationHeaderListener; setLocationHeader demands
     * a listener of both types.
     */
    public interface ProjectLoadMoreListener extends RecyclerViewWithEmptyView.OnLoadMoreListener {
        void onLocationHeaderClick();
    }

    /**
     * View type ids returned by getItemViewType and read in onCreateViewHolder.
     */
    private static final int HEADER = 0;
    private static final int PROJECT = 1;
    private static final int LOAD_MORE = 2;

    /**
     * Each project row sends its clicks to its own holder.
     */
    static class ProjectHolder extends BaseViewHolder {
        ProjectHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }
    }

    private final List<RealEstateProjectItemDataEntity> projects;
    private BaseViewHolder.ClickListener itemClickListener;
    /**
     * The setter does not notify, so a change shows only at the next redraw.
     */
    private boolean loadMoreEnabled;
    private boolean showLoadMore;
    private LocationHeaderModel locationHeader;
    private ProjectLoadMoreListener headerListener;

    public ProjectListAdapter(List<RealEstateProjectItemDataEntity> projects) {
        this.projects = projects;
    }

    public void setItemClickListener(BaseViewHolder.ClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /** Shows or drops the load-more row (the whole list is laid out again, the rows before it unchanged). */
    public void setShowLoadMore(boolean showLoadMore) {
        // Notifies only when the value really changes, so repeated calls with the same value cost
        // nothing.
        if (this.showLoadMore != showLoadMore) {
            this.showLoadMore = showLoadMore;
            notifyDataSetChanged();
        }
    }

    public <L extends LocationHeaderListener & ProjectLoadMoreListener> void setLocationHeader(LocationHeaderModel locationHeader, L listener) {
        boolean hadLocationHeader = hasLocationHeader();
        this.locationHeader = locationHeader;
        this.headerListener = listener;
        // Notifies when the new header is non-null. An existing header is redrawn at 0. A first
        // header is inserted at 0, pushing every project down one position.
        if (hasLocationHeader()) {
            if (hadLocationHeader) {
                notifyItemChanged(0);
            } else {
                notifyItemInserted(0);
            }
        }
    }

    public boolean hasLocationHeader() {
        return locationHeader != null;
    }

    /**
     * For example, with a header and 10 projects already shown, appending 5 means offset 10 and
     * count 5, which notifies positions 11 to 15. The caller must already have added the projects
     * to the shared list.
     */
    public void addRange(int offset, int count) {
        notifyItemRangeInserted(offset + (hasLocationHeader() ? 1 : 0), count);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasLocationHeader() && position == 0) {
            return HEADER;
        }
        // For example, with a header and 3 projects, positions 1 to 3 are projects and 4 is
        // load-more. Without the header, 0 to 2 are projects and 3 is load-more.
        return position - (hasLocationHeader() ? 1 : 0) < projects.size() ? PROJECT : LOAD_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new LocationHeaderHolder(inflater.inflate(R.layout.item_location_header, parent, false));
        }
        if (viewType == LOAD_MORE) {
            // An empty anonymous subclass, because ViewHolder is abstract; this row is never
            // bound.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_load_more, parent, false)) {
            };
        }
        ProjectHolder holder = new ProjectHolder(inflater.inflate(R.layout.item_real_estate_project, parent, false));
        // The listener set at creation stays with the holder, so setItemClickListener must come
        // before the project rows are created.
        holder.setClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationHeaderHolder) {
            ((LocationHeaderHolder) holder).bind(locationHeader, headerListener, "realEstate");
        } else if (holder instanceof ProjectHolder) {
            // Subtracts the header offset to get from the adapter position back to a project
            // index.
            RealEstateProjectItemDataEntity project = projects.get(position - (hasLocationHeader() ? 1 : 0));
            ((TextView) holder.itemView.findViewById(R.id.projectName)).setText(project.getName());
            ((TextView) holder.itemView.findViewById(R.id.projectLocation)).setText(project.getLocationLabel());
            ((TextView) holder.itemView.findViewById(R.id.projectPrice)).setText(project.getDisplayPrice());
        }
    }

    @Override
    public int getItemCount() {
        // For example, a header, 10 projects, and load-more enabled and shown gives 1 + 10 + 1 =
        // 12.
        return (hasLocationHeader() ? 1 : 0) + projects.size() + (loadMoreEnabled && showLoadMore ? 1 : 0);
    }
}
