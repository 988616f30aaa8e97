package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the MoPub SDK's static native view holder (ads are not rebuilt): the views of one
 * native ad, looked up by the ViewBinder's ids.
 */
public class StaticNativeViewHolder {

    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView mainImageView;
    public ImageView iconImageView;
    public ImageView privacyInformationIconImageView;

    public static StaticNativeViewHolder fromViewBinder(View view, ViewBinder viewBinder) {
        StaticNativeViewHolder holder = new StaticNativeViewHolder();
        holder.mainView = view;
        holder.titleView = (TextView) view.findViewById(viewBinder.titleId);
        holder.textView = (TextView) view.findViewById(viewBinder.textId);
        holder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
        holder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
        holder.iconImageView = (ImageView) view.findViewById(viewBinder.iconImageId);
        holder.privacyInformationIconImageView = (ImageView) view.findViewById(viewBinder.privacyInformationIconImageId);
        return holder;
    }
}
