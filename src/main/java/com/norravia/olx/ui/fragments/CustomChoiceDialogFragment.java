/*
 * Shows a single-choice list dialog whose items, title and button labels come from fragment
 * arguments set by the newInstance factories. Every user action is reported to the hosting
 * activity, which must implement DialogCallback, together with the dialogId so the host can tell
 * several dialogs apart. onCreateDialog rebuilds the whole dialog from the arguments each time it
 * runs. onStart and onStop report the dialog's visibility to the New Relic
 * ApplicationStateMonitor.
 */
package com.norravia.olx.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.norravia.olx.api.smaug.model.Value;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogCallback;
import unnamed.ValueSpinnerAdapter;

@Instrumented
public class CustomChoiceDialogFragment extends DialogFragment implements TraceFieldInterface{
	public Trace _nr_trace;

	@Override
	public void _nr_setTrace(Trace trace) {
		_nr_trace = trace;
	}


	public CustomChoiceDialogFragment() {}

	public static CustomChoiceDialogFragment newInstance(final int dialogId, final String title, final int ok, final int cancel,
			final String[] items) {
		// Passes -1 as the selection, which makes onCreateDialog show the list through the adapter
		// with no row checked.
		return newInstance(dialogId, title, ok, cancel, items, -1);
	}
	
	public static CustomChoiceDialogFragment newInstance(final int dialogId, final String title, final int ok, final int cancel,
			final String[] items, final int selected) {
		CustomChoiceDialogFragment dialog = new CustomChoiceDialogFragment();
		// Setup goes into the arguments Bundle rather than into fields, so a fragment recreated by
		// the framework after a configuration change gets the same items, labels and id back.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("ok", ok);
		args.putInt("cancel", cancel);
		args.putInt("dialogId", dialogId);

		args.putStringArray("items", items);
		args.putInt("selected", selected);

		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final String title = getArguments().getString("title");
		final int ok = getArguments().getInt("ok");
		final int cancel = getArguments().getInt("cancel");
		final int dialogId = getArguments().getInt("dialogId");
		final String[] items = getArguments().getStringArray("items");
		final int selected = getArguments().getInt("selected");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Each label becomes a Value whose both parts are the label itself; this list only feeds
		// the adapter used when nothing is preselected.
		final List<Value> values = new ArrayList<Value>(items.length);
		for (String item : items) values.add(new Value(item, item));
		ValueSpinnerAdapter adapter = new ValueSpinnerAdapter(getActivity(), android.R.layout.select_dialog_item, values);
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			// The host gets the tapped position and the matching label from the items array, then
			// the dialog dismisses itself, so one tap is the final choice.
			public void onClick(DialogInterface dialog, int which) {
				((DialogCallback) getActivity()).onSelectedItem(dialogId, which, items[which]);
				dialog.dismiss();
			}
		};
		// A selection of 0 or more shows the plain string list with that row checked; -1 shows the
		// adapter with nothing checked. Example: selected 2 checks the third item.
		if (selected>-1){
			builder.setSingleChoiceItems(items, selected, listener);
		} else {
			builder.setSingleChoiceItems(adapter, selected, listener);
		}

		if (title != null) {
			builder.setTitle(Html.fromHtml("<font color='#02B875'>" + title + "</font>"));
		}
		// ok and cancel are string resource ids; a value of 0 or below leaves that button out.
		if (ok > 0) {
			builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					((DialogCallback) getActivity()).onPositiveClick(dialogId);
				}
			});
		}
		if (cancel > 0) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					((DialogCallback) getActivity()).onNegativeClick(dialogId);
				}
			});
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				((DialogCallback) getActivity()).onCancel(dialogId);
			}
		});
		
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				// Only the release of the back key is reported, so one press gives one onDismiss
				// call; returning false leaves the event unconsumed, so the dialog's own back
				// handling still runs after it.
				if (arg2.getAction() == KeyEvent.ACTION_UP && arg1 == KeyEvent.KEYCODE_BACK) {
					((DialogCallback) getActivity()).onDismiss(dialogId);
				}
				return false;
			}
		});
		return builder.create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
