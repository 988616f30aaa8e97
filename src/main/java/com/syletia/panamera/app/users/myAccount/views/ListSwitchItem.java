/*
 * A vertical row with a title, a subtitle, a switch and a divider, inflated into itself and bound
 * on construction. setSwitchState sets the title, the checked state and the divider. The two
 * setSwitchData methods call it and then set the subtitle, and one of them also applies a text
 * style. isChecked reads the switch state back.
 */
package com.syletia.panamera.app.users.myAccount.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

public class ListSwitchItem extends LinearLayout {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.status)
    Switch verified;
    @BindView(R.id.divider)
    View divider;

    public ListSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), getLayoutResource(), this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
    }

    public void setSwitchData(String titleStr, String subTitleStr, boolean isChecked, boolean showDivider) {
        setSwitchState(titleStr, isChecked, showDivider);
        subTitle.setText(subTitleStr);
    }

    public void setSwitchDataWithStyle(String titleStr, String subTitleStr, boolean isChecked, boolean showDivider, int subTitleStyle) {
        setSwitchState(titleStr, isChecked, showDivider);
        subTitle.setText(subTitleStr);
        // The one-argument setTextAppearance exists from API 23 on; older versions need the form
        // that takes a Context.
        if (Build.VERSION.SDK_INT >= 23) {
            subTitle.setTextAppearance(subTitleStyle);
        } else {
            subTitle.setTextAppearance(getContext(), subTitleStyle);
        }
    }

    public void setSwitchState(String titleStr, boolean isChecked, boolean showDivider) {
        // The switch is made non-clickable on every call, so a tap on the switch itself does not
        // toggle it, and it shows only the state passed in.
        verified.setClickable(false);
        title.setText(titleStr);
        verified.setChecked(isChecked);
        divider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    private int getLayoutResource() {
        return R.layout.view_list_switch_item;
    }

    public boolean isChecked() {
        return verified.isChecked();
    }

}
