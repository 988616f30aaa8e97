/*
 * Base for array-backed list adapters: the constructor and setItems load an array into the
 * ArrayAdapter's own list, and getView delegates building a row to createView and filling it to
 * updateView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Implements array items adapter
 */
public abstract class ArrayItemAdapter<T> extends ArrayAdapter<T> {
	
	public ArrayItemAdapter(Context ctx, T[] items){
		super(ctx, 0);
		setItems(items);
	}
	
	@Override
	public T getItem(int position){
		return super.getItem(position);
	}
	
	/**
	 * Clears before adding, so each call replaces the contents; a null array leaves the adapter
	 * empty rather than failing.
	 */
	public void setItems(T[] items){
		clear();
		if (items != null){
			for (int i = 0; i < items.length; ++i){
				add(items[i]);
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A recycled view is reused as is, so createView runs only for new rows while updateView
		// runs on every call and must reset everything the row shows.
		if (view == null) {
			view = createView(getContext(), viewGroup, position);
		}
		updateView(view, getItem(position), position);
		return view;
	}

	protected abstract View createView(Context ctx, ViewGroup viewGroup, int position);
	protected abstract void updateView(View view, T object, int position);
}
