/*
 * Lists the signed-in user's own ads. For professional-user candidates it puts a bundles promotion
 * row at position 0, which moves every ad down by one row. Before deciding, it scans the loaded
 * ads and records their real-estate and cars category details in the session's additional user
 * properties, which the promotion row then displays.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.UserAdditionalProperties;
import com.norravia.olx.ui.views.BundlesTouchpointView;
import com.norravia.olx.ui.views.MyAdsItemView;

import java.util.List;

public class MyAdsAdapter extends PaginatedListAdapter<ItemData> implements BaseListAdapter.OnItemClickListener<ItemData> {
    /**
     * Passed to each item view only when the view is created, so setCompact affects views built
     * afterwards but not recycled ones.
     */
    private boolean compact;
    private boolean professionalUser;
    private Context context;

    public MyAdsAdapter(Context context, List<ItemData> items, int itemLayoutResId) {
        super(context, items, itemLayoutResId);
        compact = false;
        professionalUser = false;
        this.context = context;
        // Properties are scanned only when a user is in the session; otherwise professionalUser
        // stays false and no extra row appears.
        if (UserSession.getUser() != null) {
            updateProfessionalState();
        }
    }

    public void updateProfessionalState() {
        updateUserProperties();
        if (UserSession.getAdditionalProperties().isProfessionalUserCandidate()) {
            professionalUser = true;
        } else {
            professionalUser = false;
        }
    }

    /**
     * Starts from the session's properties, or from a new object when there are none, and writes
     * the result back to the session. Items without a location are skipped. For each match the
     * counter is incremented with the item id, and the category names, ids and location are
     * overwritten, so the last matching item in list order wins. One item can feed both groups
     * because the two checks are independent.
     */
    private void updateUserProperties() {
        UserAdditionalProperties properties = UserSession.getAdditionalProperties();
        if (properties == null) {
            properties = new UserAdditionalProperties();
        }

        for (ItemData item: getItems()) {
            if (item.getLocation() != null) {
                if (ItemCategoryHelper.matchesPrimaryCategory(item.getCategoryLevel1Id(), item.getCategoryLevel2Id())) {
                    properties.incrementRealEstateLevel(item.getId());
                    properties.setRealEstateCategoryLevel1Name(item.getCategoryLevel1Name());
                    properties.setRealEstateCategoryLevel1Id(item.getCategoryLevel1Id());
                    properties.setRealEstateCategoryLevel2Name(item.getCategoryLevel2Name());
                    properties.setRealEstateCategoryLevel2Id(item.getCategoryLevel2Id());
                    properties.setRealEstateLocation(new ResolvedLocation(item.getLocation()));
                }
                if (ItemCategoryHelper.matchesSecondaryCategory(item.getCategoryLevel1Id(), item.getCategoryLevel2Id())) {
                    properties.incrementCarsLevel(item.getId());
                    properties.setCarsCategoryLevel1Name(item.getCategoryLevel1Name());
                    properties.setCarsCategoryLevel1Id(item.getCategoryLevel1Id());
                    properties.setCarsCategoryLevel2Name(item.getCategoryLevel2Name());
                    properties.setCarsCategoryLevel2Id(item.getCategoryLevel2Id());
                    properties.setCarsLocation(new ResolvedLocation(item.getLocation()));
                }
            }
        }

        UserSession.setAdditionalProperties(properties);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        MyAdsItemView itemView = new MyAdsItemView(context, compact);
        itemView.setOnOverflowMenuClickListener(this);
        return itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The promotion row is built anew on every call rather than reused.
        if (professionalUser && position == 0) {
            BundlesTouchpointView view = new BundlesTouchpointView(this.context);
            view.setData(UserSession.getAdditionalProperties(), PurchaseOrigin.FROM_BUNDLES_TOUCHPOINT);
            return view;
        } else {
            // Example: a professional user with 3 ads gets 4 rows, and row 2 shows ad index 1.
            int dataPosition = professionalUser ? position - 1 : position; //adapt position to list position
            ItemData data = (ItemData) getItem(dataPosition);
            // A recycled touchpoint view fails the instanceof test, so a new item view is created
            // here instead of casting the wrong view type.
            if (convertView == null || !(convertView instanceof MyAdsItemView)) {
                convertView = createView(context, parent, position);
            }
            // When no data is found, the view is returned without being bound.
            if (data != null) {
                bindView(convertView, data, position);
            }
            return convertView;
        }
    }

    @Override
    protected void bindView(View view, ItemData item, int position) {
        MyAdsItemView itemView = (MyAdsItemView) view;
        itemView.setData(item);
    }

    @Override
    protected void updateView(View view, ItemData item, int position) {

    }

    @Override
    public int getCount() {
        return professionalUser ? super.getCount() + 1 : super.getCount();
    }
}
