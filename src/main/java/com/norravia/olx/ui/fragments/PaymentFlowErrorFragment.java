/*
 * Shows a payment error screen whose title and description come from string resource ids passed to
 * newInstance. The ids travel in the arguments bundle and are read into fields when the view is
 * created. They are also saved to instance state and restored, so a recreated fragment keeps them.
 * A zero id leaves the layout's default text in place. "Try again" removes this fragment, and
 * setActionBar sets a cancelled-operation title.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.BundleJson;
import unnamed.DisplayUtils;

public class PaymentFlowErrorFragment extends BaseFragment implements OnClickListener {

	private int titleStringResource;
	private int descriptionStringResource;
	
	/**
	 * Creates the fragment with no arguments, so both ids stay 0 and the layout's own texts are
	 * shown.
	 */
	public static PaymentFlowErrorFragment newInstance() {
		return new PaymentFlowErrorFragment();
	}
	
	public static PaymentFlowErrorFragment newInstance(int titleStringResource, int descriptionStringResource) {
		PaymentFlowErrorFragment pfef = new PaymentFlowErrorFragment();
		Bundle args = new Bundle();
		// The int ids are boxed to Integer and stored as Serializable. They are read back through
		// BundleJson and cast to Integer, so the keys here must match the reads.
		args.putSerializable("title_error", titleStringResource);
		args.putSerializable("description_error", descriptionStringResource);
		pfef.setArguments(args);
		return pfef;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the ids after recreation. If arguments are present, onCreateCustomView reads
        // them again and overwrites these values with the same ids.
        if (savedInstanceState != null) {
            titleStringResource = (Integer) BundleJson.getFromBundle(savedInstanceState, "title_error");
            descriptionStringResource = (Integer) BundleJson.getFromBundle(savedInstanceState, "description_error");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("title_error", titleStringResource);
        savedInstanceState.putSerializable("description_error", descriptionStringResource);
    }

    @Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment_flow_error, container, false);

		// Arguments win over any restored values. Without arguments, the fields keep whatever
		// onCreate restored, or 0.
		if (getArguments() != null) {
			titleStringResource = (Integer) BundleJson.getFromBundle(getArguments(), "title_error");
			descriptionStringResource = (Integer) BundleJson.getFromBundle(getArguments(), "description_error");
		}

		// An id of 0 means no resource was given, so the layout text is left unchanged.
		if (titleStringResource != 0) {
			((TextView) view.findViewById(R.id.payment_error_title)).setText(DisplayUtils.getString(titleStringResource));
		}
		if (descriptionStringResource != 0) {
			((TextView) view.findViewById(R.id.payment_error_description)).setText(DisplayUtils.getString(descriptionStringResource));
		}

		view.findViewById(R.id.try_again).setOnClickListener(this);
		// The menu is locked while the error view is built. setActionBar unlocks it again.
		lockMenu();
		
		return view;
	}
	
	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);

		setTitle(actionBar, R.string.payment_payment_operation_cancelled);
		setSubtitle(actionBar, null);
		unlockMenu();
	}

	@Override
	public void onClick(View v) {
		// Only the try-again view is registered with this listener, so no other id reaches this
		// switch.
		switch (v.getId()) {
			case R.id.try_again:
				removeCurrentFragment(true);
				break;
		}
	}

}
