/*
 * Shows a critical amenity of a real estate project with an icon and a label, and dims the label
 * when the amenity is unavailable. bind passes the entity to the BaseItemViewHolder version, then
 * bindAmenity sets the label, loads the icon and picks the alpha.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesCriticalEntity;

import imageloader.ImageLoader;

import utils.ImageUtils;

public class RealEstateProjectDetailAmenitiesViewHolder extends BaseItemViewHolder<AmenitiesCriticalEntity> {

	@BindView(R.id.image)
	ImageView imageView;

	@BindView(R.id.description)
	TextView description;

	public RealEstateProjectDetailAmenitiesViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void bind(AmenitiesCriticalEntity itemEntity) {
		super.bind(itemEntity);
		bindAmenity(itemEntity);
	}

	private void loadIcon(String url) {
		// An empty or null icon URL skips loading and leaves the image view as it was.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		ImageLoader.instance.get().load(url, imageView, ImageUtils.defaultImage());
	}

	public void bindAmenity(AmenitiesCriticalEntity amenitiesCriticalEntity) {
		description.setText(amenitiesCriticalEntity.getLabel());
		loadIcon(amenitiesCriticalEntity.getIconUrl());
		// Alpha is set in both branches because a reused row may still carry 0.3 from an earlier
		// unavailable amenity.
		if (!amenitiesCriticalEntity.isAvailable())
			description.setAlpha(0.3f);
		else
			description.setAlpha(1f);
	}
}
