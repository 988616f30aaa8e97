/*
 * RelativeLayout that inflates LayoutIds.empty_layout into itself and keeps its icon and message
 * views for subclasses, drawing the icon faded.
 */
package hr.taltevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.taltevio.data.ViewIds;
import hr.taltevio.data.LayoutIds;

public class EmptyLayout extends RelativeLayout {

	protected ImageView icon;
	protected TextView message;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With this as the root, inflate attaches the children here and returns this view, so rl
		// is the layout itself.
		RelativeLayout rl = (RelativeLayout) layoutInflater.inflate(
				LayoutIds.empty_layout, this);
		icon = (ImageView) rl.findViewById(ViewIds.icon);
		// Alpha runs from 0 to 255, so 64 draws the icon at about a quarter opacity (64/255 ≈
		// 25%).
		icon.setAlpha(64);
		message = (TextView) rl.findViewById(ViewIds.message);
	}
}
