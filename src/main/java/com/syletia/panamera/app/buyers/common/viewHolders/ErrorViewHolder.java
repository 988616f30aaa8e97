/*
 * Renders an error widget as a full-width card in a staggered grid, where each of title, subtitle,
 * action and image is shown only when the widget supplies it. createView inflates and marks the
 * item full span, the constructor attaches the bound views, and bind fills them for one widget.
 * Tapping the action forwards the widget's action type and adapter position to the shared
 * WidgetActionListener.
 */
package com.syletia.panamera.app.buyers.common.viewHolders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ErrorWidget;
import com.syletia.panamera.domain.buyers.common.entity.WidgetActionListener;

import viewholders.WidgetViewHolder;

import olx.com.delorean.domain.utils.TextUtils;

import imageutils.DrawableUtils;

public class ErrorViewHolder extends WidgetViewHolder<ErrorWidget> {
    @BindView(R.id.error_title)
    TextView title;
    @BindView(R.id.error_image)
    AppCompatImageView image;
    @BindView(R.id.error_subtitle)
    TextView subtitle;
    @BindView(R.id.error_action)
    TextView action;
    @BindView(R.id.error_container)
    LinearLayout container;

    public ErrorViewHolder(View itemView, WidgetActionListener widgetActionListener) {
        super(itemView, widgetActionListener);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Must be called with a parent whose RecyclerView uses a StaggeredGridLayoutManager, since the
     * inflated layout params are cast to its LayoutParams type and would otherwise throw
     * ClassCastException.
     */
    public static View createView(ViewGroup viewGroup) {
        View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_error_widget, viewGroup, false);
        // Spans the whole width of the staggered grid
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) inflatedView.getLayoutParams();
        layoutParams.setFullSpan(true);
        return inflatedView;
    }

    /**
     * Every view's visibility is set on both branches because holders are recycled, so a view
     * hidden for one widget would stay hidden for the next.
     */
    @Override
    public void bind(ErrorWidget widget, int position) {
        if (TextUtils.isEmpty(widget.getAction())) {
            action.setVisibility(View.GONE);
        } else {
            action.setText(widget.getAction());
            // The listener is replaced on each bind so the captured widget and position match the
            // item currently shown.
            action.setOnClickListener(view -> onActionClick(widget, position, view));
            action.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(widget.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(widget.getTitle());
            title.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(widget.getSubtitle())) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(widget.getSubtitle());
            subtitle.setVisibility(View.VISIBLE);
        }

        // A resource id of 0 is treated as "no image", which hides the image view instead of
        // loading anything.
        if (widget.getImageResourse() != 0) {
            DrawableUtils.setImage(image, widget.getImageResourse());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    private void onActionClick(ErrorWidget widget, int position, View view) {
        // No payload is sent; the listener gets only the action type and the position from the
        // latest bind.
        widgetActionListener.onWidgetAction(widget.getActionType(), null, position);
    }
}
