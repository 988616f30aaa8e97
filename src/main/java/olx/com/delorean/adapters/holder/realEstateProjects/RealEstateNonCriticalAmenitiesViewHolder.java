/*
 * Shows a non-critical amenity as a single line of text. bind passes the entity to the
 * BaseItemViewHolder version first, then writes its label through setLabel, which can also be
 * called directly with plain text.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesNonCriticalEntity;

public class RealEstateNonCriticalAmenitiesViewHolder extends BaseItemViewHolder<AmenitiesNonCriticalEntity> {

	@BindView(R.id.nonCriticalAmenity)
	TextView nonCriticalAmenity;

	public RealEstateNonCriticalAmenitiesViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void bind(AmenitiesNonCriticalEntity itemEntity) {
		super.bind(itemEntity);
		setLabel(itemEntity.getLabel());
	}

	public void setLabel(String amenity){
		nonCriticalAmenity.setText(amenity);
	}
}
