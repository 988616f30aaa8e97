package unnamed;

import android.text.TextUtils;

import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.Neighbourhood;

/**
 * Label of an ad's place in the posting and edit forms (location field label, map marker title):
 * "neighbourhood, city" of the item's location, or just the one that is known; empty when the
 * fields hold no location. Whether a category gets the label is ItemCategoryHelper.isPrimaryCategory.
 */
public class CategoryUtils {

    public static String getLocationLabel(ItemsFields itemsFields) {
        if (itemsFields == null || itemsFields.getItemProperties() == null
                || itemsFields.getItemProperties().getLocation() == null) {
            return "";
        }
        Location location = itemsFields.getItemProperties().getLocation();
        City city = location.getCity();
        Neighbourhood neighbourhood = location.getNeighborhood();
        String cityName = city != null ? city.getName() : null;
        String neighbourhoodName = neighbourhood != null ? neighbourhood.getName() : null;
        if (TextUtils.isEmpty(neighbourhoodName)) {
            return cityName != null ? cityName : "";
        }
        return TextUtils.isEmpty(cityName) ? neighbourhoodName : neighbourhoodName + ", " + cityName;
    }
}
