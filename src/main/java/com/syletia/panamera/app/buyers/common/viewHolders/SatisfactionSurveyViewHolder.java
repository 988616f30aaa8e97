/*
 * Renders a fixed satisfaction survey prompt as a full-width staggered grid item, with one button
 * to take the survey and one to dismiss it. All text and click handling are set once in the
 * constructor from string resources, so bind has nothing per item to do. Both buttons report to
 * the shared WidgetActionListener with a fixed action type.
 */
package com.syletia.panamera.app.buyers.common.viewHolders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.WidgetActionListener;
import com.syletia.panamera.domain.buyers.listings.entity.SearchExperienceWidget;

import viewholders.WidgetViewHolder;

public class SatisfactionSurveyViewHolder extends WidgetViewHolder {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.action_1)
    Button takeSurvey;
    @BindView(R.id.action_2)
    Button dismiss;
    WidgetActionListener actionListener;

    /**
     * Binding views must happen before the setText calls below, which read the bound fields.
     */
    public SatisfactionSurveyViewHolder(View itemView, WidgetActionListener widgetActionListener) {
        super(itemView, widgetActionListener);
        this.actionListener = widgetActionListener;
        ButterKnife.bind(this, itemView);
        text.setText(itemView.getContext().getResources().getString(R.string.survey_title));
        dismiss.setText(itemView.getContext().getResources().getString(R.string.survey_dismiss));
        takeSurvey.setText(itemView.getContext().getResources().getString(R.string.survey_take));
        takeSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is passed as -1 because the action does not depend on where the survey
                // sits in the list, and no payload is sent.
                widgetActionListener.onWidgetAction(WidgetActionListener.Type.TAKE_SURVEY, null, -1);
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetActionListener.onWidgetAction(WidgetActionListener.Type.DISMISS_SURVEY, null, -1);
            }
        });
    }

    public static View createView(ViewGroup viewGroup) {
        View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_home_banner, viewGroup, false);
        // Spans the whole width of the staggered grid
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) inflatedView.getLayoutParams();
        // Full span makes the survey cover every column of the staggered grid, as the other widget
        // holders do.
        layoutParams.setFullSpan(true);

        return inflatedView;
    }

    @Override
    public void bind(SearchExperienceWidget widget, int position) {

    }
}
