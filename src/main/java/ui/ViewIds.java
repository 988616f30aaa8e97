package ui;

import com.norravia.olx.R;

/** The views the home and the ad page find by id, under the names they use. */
public final class ViewIds {

    public static final int container = R.id.container;
    public static final int navigationNav = R.id.navigation_nav;
    public static final int sellButton = R.id.sell_button;
    public static final int anchorView = R.id.anchor_view;
    public static final int basicInfoParam1View = R.id.basic_info_param_1;
    public static final int basicInfoParam2View = R.id.basic_info_param_2;
    public static final int basicInfoParam3View = R.id.basic_info_param_3;
    public static final int tv_value = R.id.tv_value;
    public static final int iv_icon = R.id.iv_icon;

    private ViewIds() {
    }
}
