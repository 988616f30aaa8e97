/*
 * Lists a project's unit types in one horizontal row. Each setData installs a fresh adapter over
 * the given list. Each row shows a unit type with its first image id, and a tap goes through the
 * view holder to the shared click listener.
 */
package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.entity.UnitTypesEntity;

import java.util.List;

import olx.com.delorean.adapters.holder.BaseViewHolder;
import olx.com.delorean.adapters.holder.realEstateProjects.ProjectDetailFloorPlanRecyclerViewHolder;

/** The project's unit types side by side, each with its floor plan; a tap opens the floor plans on its tab. */
public class RealEstateProjectDetailFloorPlanView extends RecyclerView {

    public RealEstateProjectDetailFloorPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing false keeps items in start-to-end order rather than reversed.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setData(final List<UnitTypesEntity> unitTypes, final BaseViewHolder.ClickListener listener) {
        // The list is not copied, so the adapter reads it on every bind and count; a new adapter
        // replaces any earlier one.
        setAdapter(new Adapter<ProjectDetailFloorPlanRecyclerViewHolder>() {
            @NonNull
            @Override
            public ProjectDetailFloorPlanRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ProjectDetailFloorPlanRecyclerViewHolder holder = new ProjectDetailFloorPlanRecyclerViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_estate_floor_plan, parent, false));
                // The holder is the item view's click listener and is given the caller's listener
                // to pass taps on to.
                holder.itemView.setOnClickListener(holder);
                holder.setClickListener(listener);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull ProjectDetailFloorPlanRecyclerViewHolder holder, int position) {
                UnitTypesEntity unitType = unitTypes.get(position);
                // A null or empty image list gives null as the image id, so a unit type without
                // pictures still binds; otherwise only the first id is used.
                holder.bind(unitType, unitType.getImageIds() == null || unitType.getImageIds().isEmpty() ? null : unitType.getImageIds().get(0));
            }

            @Override
            public int getItemCount() {
                return unitTypes.size();
            }
        });
    }
}
