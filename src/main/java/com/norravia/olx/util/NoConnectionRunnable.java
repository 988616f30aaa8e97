/*
 * Runnable that reports a connection or server error to the user. When run, it dismisses an
 * optional dialog, shows a toast chosen by errorType, runs an optional follow-up action, and can
 * finish the Activity. The setters must be called before run.
 */
package com.norravia.olx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.norravia.olx.R;

public class NoConnectionRunnable implements Runnable{

	private Context context;
	private Dialog dialog;
	private boolean finish = false;
	private Runnable additionalAction;
	private final int errorType;

	public NoConnectionRunnable(Context context, int errorType){
		this.context = context;
		this.errorType = errorType;
	}

	public void setDialog(Dialog dialog){
		this.dialog = dialog;
	}

	public void setFinish(boolean finish){
		this.finish = finish;
	}

	public void setAdditionalAction(Runnable additionalAction){
		this.additionalAction = additionalAction;
	}

	public void run() {
		// context must be an Activity, and the dialog is left alone while that Activity is
		// finishing.
		if(this.dialog!=null && this.dialog.isShowing() && !((Activity)context).isFinishing()){
			this.dialog.dismiss();
		}
		// Type 0 shows the network message and is also tracked as a connection error, type 1 shows
		// the technical-issues message, and any other value shows no toast.
		if(errorType == 0){
			OlxKontagentUtility.trackUserErrorsOther(context, OlxKontagentUtility.KEnumUserErrorsOther.Connection_Error);
			Toast.makeText(context, context.getString(R.string.Network_connection_failed_OLX_requires_a_network_connection_to_operate), Toast.LENGTH_LONG).show();
		}else if(errorType == 1){
			Toast.makeText(context, context.getString(R.string.Opps_OLX_is_experiencing_technical_issues_Please_try_again_later), Toast.LENGTH_LONG).show();
		}

		if(additionalAction != null)
			additionalAction.run();

		if(finish && (Activity)context!=null)
			((Activity)context).finish();

	}

}
