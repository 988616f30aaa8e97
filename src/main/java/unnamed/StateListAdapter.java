/*
 * Shows a list of State values in a RecyclerView, one viewholder_location row each: every
 * LocationStateViewHolder receives the select listener when created, and bindStateViewHolder fills
 * it from the state at that position.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.ui.viewholder.LocationStateViewHolder;

import java.util.List;

public class StateListAdapter extends RecyclerView.Adapter {

	public interface StateSelectListener {
		void onStateSelected(State item);
	}

	private List<State> states;
	private StateSelectListener listener;

	public StateListAdapter(List<State> states, StateSelectListener listener) {
		this.states = states;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createStateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder returns only LocationStateViewHolder, whatever
		// the view type.
		bindStateViewHolder((LocationStateViewHolder) holder, position);
	}

	/**
	 * The parameter named position receives the view type from onCreateViewHolder and is not read.
	 */
	public LocationStateViewHolder createStateViewHolder(ViewGroup parent, int position) {
		final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		final View view = layoutInflater.inflate(R.layout.viewholder_location, parent, false);
		return new LocationStateViewHolder(view, listener);
	}

	public void bindStateViewHolder(LocationStateViewHolder holder, int position) {
		State state = states.get(position);
		// A null entry in the list skips bindState.
		if (state != null) {
			holder.bindState(state);
		}
	}
	@Override
	public int getItemCount() {
		// The list is kept by reference as passed; a null list counts as zero rows.
		return states == null ? 0 : states.size();
	}
}
