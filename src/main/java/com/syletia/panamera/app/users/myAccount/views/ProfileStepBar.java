/*
 * A vertical block showing how many profile steps are done, with a step bar and an explanation
 * text. It starts hidden and becomes visible only after setProgress receives a positive
 * completeness.
 */
package com.syletia.panamera.app.users.myAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import di.AppComponent;

import olx.com.delorean.view.StepBar;

public class ProfileStepBar extends LinearLayout {
    @BindView(R.id.steps_left)
    TextView stepsLeft;
    @BindView(R.id.step_bar)
    StepBar stepBar;
    @BindView(R.id.description)
    TextView description;

    public ProfileStepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.profile_step_bar_view, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        if (AppComponent.Instances.getMarket().isIndia()) {
            description.setText(getResources().getString(R.string.profile_completion_explanation));
        } else {
            description.setText(getResources().getString(R.string.profile_completion_explanation));
        }
    }

    public void setProgress(int max, int completeness) {
        // completeness both picks the plural form and fills in the number. For example, 1 selects
        // the "one" form showing 1, and 3 selects the "other" form showing 3, in languages that
        // have those forms.
        stepsLeft.setText(getResources().getQuantityString(R.plurals.my_account_progress_bar_steps_left, completeness, completeness));
        stepBar.setSteps(new StepBar.StepConfig(12,
                R.color.step_bar_profile_completion,
                max,
                completeness));
        // For example, a completeness of 0 or -1 hides the block, and 2 shows it.
        setVisibility(completeness <= 0 ? GONE : VISIBLE);
    }
}
