/*
 * Units are stored as BaseEntity, but each bind casts them to ProjectUnitDataEntity, so every
 * entry must be of that type. Each row's image is the unit's own image URL, else the project's
 * first photo, else null. Click handling is wired once per holder: the holder listens to its row
 * and is given this adapter's listener when it is created.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.ProjectUnitDataEntity;

import java.util.List;

import olx.com.delorean.adapters.holder.BaseViewHolder;
import olx.com.delorean.adapters.holder.realEstateProjects.ProjectDetailFloorPlanRecyclerViewHolder;

/** A unit type's tab: its units, each with its floor plan (else the project's first picture); a tap is handed on. */
public class ProjectFloorPlanAdapter extends RecyclerView.Adapter<ProjectDetailFloorPlanRecyclerViewHolder> {

    public interface FloorPlanListener extends BaseViewHolder.ClickListener {
    }

    private final List<String> projectPhotos;
    private final List<BaseEntity> units;
    private final FloorPlanListener listener;

    /**
     * Both lists are used by reference, and projectPhotos may be null.
     */
    public ProjectFloorPlanAdapter(List<String> projectPhotos, List<BaseEntity> units, FloorPlanListener listener) {
        this.projectPhotos = projectPhotos;
        this.units = units;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProjectDetailFloorPlanRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ProjectDetailFloorPlanRecyclerViewHolder holder = new ProjectDetailFloorPlanRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_estate_floor_plan, parent, false));
        holder.itemView.setOnClickListener(holder);
        holder.setClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectDetailFloorPlanRecyclerViewHolder holder, int position) {
        // The cast fails with a ClassCastException for any other BaseEntity.
        ProjectUnitDataEntity unit = (ProjectUnitDataEntity) units.get(position);
        String floorPlan = unit.getImageUrl();
        // For example, a unit without an image and photos ["a", "b"] gets "a". With photos null or
        // empty the holder gets null.
        if (floorPlan == null && projectPhotos != null && !projectPhotos.isEmpty()) {
            floorPlan = projectPhotos.get(0);
        }
        // The holder gets the unit's own entity, not the wrapper, together with the chosen image.
        holder.bind(unit.getUnitEntity(), floorPlan);
    }

    @Override
    public int getItemCount() {
        return units.size();
    }
}
