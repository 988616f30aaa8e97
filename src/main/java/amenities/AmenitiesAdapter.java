/*
 * Draws a mixed list of project entries. Each entry names its own view type, and
 * onCreateViewHolder picks a layout and holder by that type. onBindViewHolder then picks the cast
 * by the holder's class, so an entry's type and its entity class must agree.
 */
package amenities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesCriticalEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesHeadingTextEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesNonCriticalEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;

import java.util.List;

import olx.com.delorean.adapters.holder.realEstateProjects.RealEstateHeadingViewHolder;
import olx.com.delorean.adapters.holder.realEstateProjects.RealEstateNonCriticalAmenitiesViewHolder;
import olx.com.delorean.adapters.holder.realEstateProjects.RealEstateProjectDetailAmenitiesViewHolder;

/** A project's amenities: headings (view type 0), amenities with their icons (1) and the others by name (2). */
public class AmenitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference and read for the count, the view type and the binding
     * of each position.
     */
    private final List<BaseEntity> amenities;

    public AmenitiesAdapter(List<BaseEntity> amenities) {
        this.amenities = amenities;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entity itself, so the list decides which layouts are used. The
        // adapter does not check the value.
        return amenities.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only 0 and 1 have layouts of their own. Any other type, such as 2 or 7, falls through to
        // the non-critical amenity holder below.
        if (viewType == 0) {
            return new RealEstateHeadingViewHolder(inflater.inflate(R.layout.item_real_estate_heading, parent, false));
        }
        if (viewType == 1) {
            return new RealEstateProjectDetailAmenitiesViewHolder(inflater.inflate(R.layout.item_real_estate_bank, parent, false));
        }
        return new RealEstateNonCriticalAmenitiesViewHolder(inflater.inflate(R.layout.item_real_estate_non_critical_amenity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseEntity amenity = amenities.get(position);
        // Binding tests the holder's class, not the entry. So a heading holder needs an
        // AmenitiesHeadingTextEntity at that position, and a detail holder needs an
        // AmenitiesCriticalEntity. Any other holder needs an AmenitiesNonCriticalEntity.
        if (holder instanceof RealEstateHeadingViewHolder) {
            ((RealEstateHeadingViewHolder) holder).bind((AmenitiesHeadingTextEntity) amenity);
        } else if (holder instanceof RealEstateProjectDetailAmenitiesViewHolder) {
            ((RealEstateProjectDetailAmenitiesViewHolder) holder).bind((AmenitiesCriticalEntity) amenity);
        } else {
            ((RealEstateNonCriticalAmenitiesViewHolder) holder).bind((AmenitiesNonCriticalEntity) amenity);
        }
    }

    @Override
    public int getItemCount() {
        return amenities.size();
    }
}
