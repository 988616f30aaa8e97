/*
 * Shows one unit type of a real estate project as a card with a floor plan image, a label, an area
 * and a starting price. bind loads the image from the URL passed alongside the entity. It keeps
 * the entity in unitTypeEntity and also sets it as the tag of floorPlanCardView. onClick reports
 * the layout position to the inherited clickListener.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.entity.UnitTypesEntity;

import imageloader.ImageLoader;

import olx.com.delorean.adapters.holder.BaseViewHolder;

import utils.ImageUtils;

public class ProjectDetailFloorPlanRecyclerViewHolder extends BaseViewHolder {

    @BindView(R.id.imageFloorPlan)
    ImageView imageFloorPlan;

    @BindView(R.id.unitType)
    TextView unitType;

    @BindView(R.id.unitArea)
    TextView unitArea;

    @BindView(R.id.startingPrice)
    TextView startingPrice;

    @BindView(R.id.floorPlanCardView)
    FrameLayout floorPlanCardView;

    /**
     * Holds the entity from the latest bind; each bind of a reused holder replaces it.
     */
    UnitTypesEntity unitTypeEntity;

    public ProjectDetailFloorPlanRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onClick(View view) {
        int absoluteAdapterPosition = getLayoutPosition();
        if (absoluteAdapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(view, absoluteAdapterPosition);
        }
    }

    public void bind(UnitTypesEntity unitTypesEntity, String floorPlanUrl){
        loadFloorPlan(floorPlanUrl);

        unitTypeEntity = unitTypesEntity;

        unitType.setText(unitTypesEntity.getLabel());
        // Different minimum and maximum areas give a range. For example, 500 and 900 with the unit
        // sq ft pass "500", "900" and "sq ft" to re_unit_area. Equal values pass only the maximum
        // to re_unit_total_area.
        if (unitTypesEntity.getMinArea() != unitTypesEntity.getMaxArea())
            unitArea.setText(itemView.getResources().getString(R.string.re_unit_area, String.valueOf(unitTypesEntity.getMinArea()), String.valueOf(unitTypesEntity.getMaxArea()), unitTypesEntity.getAreaUnit()));
        else
            unitArea.setText(itemView.getResources().getString(R.string.re_unit_total_area, String.valueOf(unitTypesEntity.getMaxArea()) , unitTypesEntity.getAreaUnit()));

        // An empty price clears startingPrice.
        if (!TextUtils.isEmpty(unitTypesEntity.getDisplayPrice()))
            startingPrice.setText(unitTypesEntity.getDisplayPrice());
        else
            startingPrice.setText("");

        // The card's tag holds the bound entity, which can be read back with getTag on the card.
        floorPlanCardView.setTag(unitTypesEntity);
    }

    private void loadFloorPlan(String url) {
        ImageLoader.instance.get().load(url, imageFloorPlan, ImageUtils.defaultImage());
    }
}
