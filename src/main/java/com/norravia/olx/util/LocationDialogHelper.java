/*
 * Builds two alert dialogs about the device location and passes button presses to listener
 * interfaces. showLocationDialog shows an HTML message and reports either OK or a request to
 * change the location. showEnableLocationServicesDialog offers to open the system location
 * settings. Both cast the context to Activity and show nothing while it is finishing.
 */
package com.norravia.olx.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import com.norravia.olx.R;

import hr.taltevio.util.TextFormatter;

public class LocationDialogHelper {

	public interface EnableLocationServices {
		public void enableLocationServicePositiveButtonClicked();
	}
	
	public interface LocationUpdateListener {
		public void locationUpdatePositiveButtonClicked();
		public void manuallySetLocation();
	}
	
	/**
	 * text must be a format string with one %s slot, which receives the bold line; for example
	 * "Found: %s" with "Main St" gives "Found: <b>Main St</b><br />" followed by smallText in a
	 * small tag.
	 */
	public static void showLocationDialog(final Context context, final LocationUpdateListener listener, String text, String smallText, String textDialogBold){
		CharSequence message;
		StringBuilder bold = new StringBuilder();
		bold.append("<b>").append(textDialogBold).append("</b><br />");
		StringBuilder bigText = new StringBuilder();
		bigText.append(String.format(text, bold.toString())).append("<small>").append(smallText).append("</small>");
		
		message = bigText.toString();
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		// Not cancelable, so the back key cannot close it; the user must pick one of the two
		// buttons.
		builder1.setCancelable(false);
		builder1.setTitle(R.string.Location_found);
		builder1.setMessage(Html.fromHtml(message.toString()));
		builder1.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// Here the dialog is dismissed before the listener runs, while the neutral button
				// calls the listener first.
				listener.locationUpdatePositiveButtonClicked();
			}
		});
		builder1.setNeutralButton(R.string.Change_Location, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				listener.manuallySetLocation();
				dialog.dismiss();
			}
		});
		if(!((Activity) context).isFinishing())
			builder1.show();
	}
	
	public static void showEnableLocationServicesDialog(final Context context, final EnableLocationServices listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.Enable_Location_Services_for_OLX_in_Settings_to_retrieve_your_location);
		// This button shows the No thanks text yet calls
		// enableLocationServicePositiveButtonClicked.
		builder.setPositiveButton(TextFormatter.format(context, context.getResources().getString(R.string.No_thanks)),
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					listener.enableLocationServicePositiveButtonClicked();
				}
			});
		builder.setNeutralButton(R.string.Settings, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system location settings screen without calling the listener.
				context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		
		if(!((Activity) context).isFinishing())
			builder.show();
	}
	
}
