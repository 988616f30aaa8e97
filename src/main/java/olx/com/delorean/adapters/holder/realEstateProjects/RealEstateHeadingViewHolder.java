/*
 * Shows the heading text of an amenities section. bind first hands the entity to the
 * BaseItemViewHolder version, then puts the entity's heading into the heading TextView.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesHeadingTextEntity;

public class RealEstateHeadingViewHolder extends BaseItemViewHolder<AmenitiesHeadingTextEntity> {

	@BindView(R.id.heading)
	TextView heading;

	public RealEstateHeadingViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void bind(AmenitiesHeadingTextEntity itemEntity) {
		super.bind(itemEntity);
		setHeading(itemEntity.getHeading());
	}

	/**
	 * Can also be called directly to set the text without an entity.
	 */
	public void setHeading(String heading){
		this.heading.setText(heading);
	}
}
