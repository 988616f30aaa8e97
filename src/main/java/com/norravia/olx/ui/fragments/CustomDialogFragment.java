/*
 * Builds one of three dialog kinds from fragment arguments: an alert whose body is a view supplied
 * by the host activity, an alert with a text message, or an indeterminate progress dialog. Each
 * newInstance overload stores its own flags and resolved button labels; onCreateDialog reads them
 * back and picks the kind, with the progress flag checked first. Button presses, back key releases
 * and cancels are forwarded to the host activity through DialogCallback along with the dialogId.
 * The cancelable argument controls whether the back key, outside touches and the cancel listeners
 * are active at all. onStart and onStop report visibility to the New Relic
 * ApplicationStateMonitor.
 */
package com.norravia.olx.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;

import unnamed.DialogCallback;

@Instrumented
public class CustomDialogFragment extends DialogFragment implements TraceFieldInterface{
	public Trace _nr_trace;

	@Override
	public void _nr_setTrace(Trace trace) {
		_nr_trace = trace;
	}


	public CustomDialogFragment() {}

	/**
	 * A custom view dialog
	 * @param ok (string res)
	 * @param cancel (string res)
	 */
	public static CustomDialogFragment newInstance(	final int dialogId, 
													final String title, 
													final int ok, 
													final int cancel, 
													final int neutral,
													final boolean cancelable) {
		CustomDialogFragment dialog = new CustomDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		// Labels are resolved to strings here through the application instance, so onCreateDialog
		// only checks them for emptiness; this overload treats any non-zero id as a label, while
		// the text overload requires an id above 0.
		if(ok != 0) args.putString("ok", LeChuckApplication.getInstance().getString(ok));
		if(cancel != 0) args.putString("cancel", LeChuckApplication.getInstance().getString(cancel));
		if(neutral != 0) args.putString("neutral", LeChuckApplication.getInstance().getString(neutral));
		args.putInt("dialogId", dialogId);
		args.putBoolean("cancelable", cancelable);
		// This flag makes onCreateDialog ask the host activity for the body view instead of using
		// a message.
		args.putBoolean("useCustomView", true);
		dialog.setArguments(args);
		return dialog;
	}
	
	/**
	 * A simple text dialog
	 */
	public static CustomDialogFragment newInstance(	final int dialogId, 
													final String title, 
													final String message, 
													final int ok, 
													final int cancel, 
													final int neutral,
													final boolean cancelable) {
		CustomDialogFragment dialog = new CustomDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		if(ok > 0) args.putString("ok", LeChuckApplication.getInstance().getString(ok));
		if(cancel > 0) args.putString("cancel", LeChuckApplication.getInstance().getString(cancel));
		if(neutral > 0) args.putString("neutral", LeChuckApplication.getInstance().getString(neutral));
		args.putInt("dialogId", dialogId);
		args.putBoolean("cancelable", cancelable);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * An "animated" progress dialog
	 */
	public static CustomDialogFragment newInstance(	final int dialogId, 
													final String title, 
													final String message, 
													final boolean cancelable) {
		CustomDialogFragment dialog = new CustomDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);

		// The progress flag takes priority in onCreateDialog, and no button labels are stored for
		// this kind.
		args.putBoolean("progress", true);
		args.putInt("dialogId", dialogId);
		args.putBoolean("cancelable", cancelable);
		dialog.setArguments(args);
		return dialog;
	}
	
	private Dialog dialog;

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		Dialog dialog;
		// A stored dialog in the field is returned as is; otherwise a new one is built from the
		// arguments.
		if (this.dialog == null) {
			boolean customView = getArguments().getBoolean("useCustomView");
			final String title = getArguments().getString("title");
			final String message = getArguments().getString("message");
			final String ok = getArguments().getString("ok");
			final String neutral = getArguments().getString("neutral");
			final String cancel = getArguments().getString("cancel");
			// Defaults to true when the key is absent, although each factory writes it explicitly.
			final boolean cancelable = getArguments().getBoolean("cancelable", true);
			final int dialogId = getArguments().getInt("dialogId");

			if (getArguments().getBoolean("progress")) {
				ProgressDialog progress = new ProgressDialog(getActivity());
				dialog = progress;
				if (title != null) {
					progress.setTitle(Html.fromHtml("<font color='#02B875'>" + title + "</font>"));
				}
				if (message != null) {
					progress.setMessage(message);
				}
				// Cancelability is set both on the fragment and on the dialog; the fragment-level
				// setting is the one that governs a dialog shown through a DialogFragment.
				setCancelable(cancelable);
				progress.setCancelable(cancelable);
				// Indeterminate mode shows a spinning indicator with no progress value to update.
				progress.setIndeterminate(true);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogNoBackground);

				if (title != null) {
					builder.setTitle(Html.fromHtml("<font color='#02B875'>" + title + "</font>"));
				}
				if (customView) {
					// The host activity must implement DialogCallback; any other activity makes
					// this cast throw ClassCastException.
					DialogCallback dialogCb = (DialogCallback) getActivity();
					builder.setView(dialogCb.getCustomDialogView(dialogId));
				} else if (message != null) {
					// setMessage and setView are mutually exclusive
					builder.setMessage(message);
				}
				// TextUtils.isEmpty covers both a missing label (null) and an empty one, so a
				// button appears only when its label has text.
				if (!TextUtils.isEmpty(ok)) {
					builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							((DialogCallback) getActivity()).onPositiveClick(dialogId);
						}
					});
				}
				
				if (!TextUtils.isEmpty(neutral)) {
					builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							((DialogCallback) getActivity()).onNeutralClick(dialogId);
						}
					});
				}
				
				if (!TextUtils.isEmpty(cancel)) {
					builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							((DialogCallback) getActivity()).onNegativeClick(dialogId);
						}
					});
				}
				// The back key and cancel listeners are attached only for cancelable dialogs, so a
				// non-cancelable one sends neither onDismiss nor onCancel.
				if (cancelable) {
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
							// Only the key release is reported, and false is returned so the back
							// press still goes on to cancel the dialog.
							if (arg2.getAction() == KeyEvent.ACTION_UP && arg1 == KeyEvent.KEYCODE_BACK) {
								((DialogCallback) getActivity()).onDismiss(dialogId);
							}
							return false;
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							((DialogCallback) getActivity()).onCancel(dialogId);
						}
					});
				}
				builder.setCancelable(cancelable);
				setCancelable(cancelable);
				dialog = builder.create();
				
				// These are applied to the created dialog as well, so a non-cancelable dialog also
				// ignores touches outside its window.
				dialog.setCancelable(cancelable);
				dialog.setCanceledOnTouchOutside(cancelable);
			}
		} else {
			dialog = this.dialog;
		}
		return dialog;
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
