/*
 * Declares a row with an icon, a title, a description, a divider and a switch. Each field is tied
 * by annotation to an id that the matching ViewBinding fills, and getLayoutResource names the
 * row's layout.
 */
package com.syletia.panamera.app.users.myAccount.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.norravia.olx.R;

public class ListTwoLineSwitchItem extends LinearLayout {

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.switchItem)
    Switch switchItem;

    protected ListTwoLineSwitchItem() {
        super(null);
    }

    private int getLayoutResource() {
        return R.layout.view_list_two_line_switch_item;
    }
}
