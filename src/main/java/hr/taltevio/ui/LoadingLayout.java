package hr.taltevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.taltevio.data.LayoutIds;

/**
 * Loading layout used as a loading/waiting indicator (<code>LinearLayout</code>
 * wrapper for <code>loading.xml</code>)
 * 
 * 
 */
public class LoadingLayout extends LinearLayout {

	private TextView label;

	/**
	 * Constructs a per-programming-only loading layout
	 * 
	 * @param context
	 */
	public LoadingLayout(Context context) {
		// Passing null attrs takes the same inflation path as the XML constructor.
		this(context, null);
	}

	/**
	 * Constructs a loading layout based on <code>loading.xml</code>.
	 * 
	 * @param context
	 *            Context.
	 * @param attrs
	 *            Attributes passed.
	 */
	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the layout params are supplied when the view is added
		// below.
		View loadingView = layoutInflater.inflate(LayoutIds.loading, null);
		// The loading view fills this layout in both directions.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// label is null if the inflated layout has no view with id text1.
		label = (TextView) loadingView.findViewById(android.R.id.text1);
		addView(loadingView, lp);
	}

	// consume all touches so views underneath do not receive them
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
