package hr.taltevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view used to indicate background loading action
 * 
 * 
 */
public class RotatingImageView extends ImageView {

	/**
	 * Constructs a per-programming-only rotating image view.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RotatingImageView(Context context, AttributeSet attrs, int defStyle) {
		// Both constructors only delegate to ImageView, so attributes and style behave exactly as
		// for a plain ImageView.
		super(context, attrs, defStyle);
	}

	/**
	 * Constructs a rotating image view based on <code>ImageView</code>.
	 * 
	 * @param context
	 *            Context.
	 * @param attrs
	 *            Attributes passed.
	 */
	public RotatingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

}
