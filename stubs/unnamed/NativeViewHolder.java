package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.nativeads.ViewBinder;

/**
 * Stand-in for the MoPub SDK's static native view holder (obfuscated name): the views of one
 * native ad, looked up by the ViewBinder's ids.
 */
public class NativeViewHolder {

    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView mainImageView;
    public ImageView iconImageView;
    public ImageView privacyInformationIconImageView;

    public static NativeViewHolder fromViewBinder(View view, ViewBinder viewBinder) {
        NativeViewHolder holder = new NativeViewHolder();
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
