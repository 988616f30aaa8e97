/*
 * Connects SatisfactionSurveyViewHolder's text and two button fields to views in its layout by id,
 * and clears them again on unbind so the holder drops its view references.
 */
package com.syletia.panamera.app.buyers.common.viewHolders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class SatisfactionSurveyViewHolder_ViewBinding implements Unbinder {
    private SatisfactionSurveyViewHolder target;

    public SatisfactionSurveyViewHolder_ViewBinding(SatisfactionSurveyViewHolder target, View source) {
        this.target = target;

        // Throws if any id is missing from the layout or the view is of the wrong class.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.takeSurvey = Utils.findRequiredViewAsType(source, R.id.action_1, "field 'takeSurvey'", Button.class);
        target.dismiss = Utils.findRequiredViewAsType(source, R.id.action_2, "field 'dismiss'", Button.class);
    }

    @Override
    public void unbind() {
        SatisfactionSurveyViewHolder target = this.target;
        // A repeated unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.takeSurvey = null;
        target.dismiss = null;
    }
}
