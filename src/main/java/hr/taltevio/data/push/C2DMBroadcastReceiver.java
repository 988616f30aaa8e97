/*
 * Abstract receiver that lets a subclass prepare with the incoming context, then hands each
 * received intent to C2DMBaseReceiverService.handleIntent and reports an OK result.
 */
package hr.taltevio.data.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Runs before the intent is handled, so anything the subclass sets up here is in place for
		// handleIntent.
		prepare(context);
		try {
			C2DMBaseReceiverService.handleIntent(context, intent);
		} catch (ReceiverServiceException e) {
			e.printStackTrace();
		}
		// Reached even when handleIntent threw, because the exception is only printed.
		setResult(Activity.RESULT_OK, null, null);
	}

	public abstract void prepare(Context context);

}
