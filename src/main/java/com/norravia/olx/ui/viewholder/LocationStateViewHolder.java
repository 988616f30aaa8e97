/*
 * A RecyclerView row for one state. The whole row is clickable, bindState stores the state and
 * shows its name, and a click reports the stored state to the StateSelectListener if one was
 * given.
 */
package com.norravia.olx.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.State;

import unnamed.StateListAdapter;

public class LocationStateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The state last passed to bindState, which is the one reported on click.
     */
    private State state;

    @BindView(R.id.location_name)
    TextView txtLocationName;

    private StateListAdapter.StateSelectListener listener;

    public LocationStateViewHolder(View itemView, StateListAdapter.StateSelectListener listener) {
        super(itemView);

        itemView.setOnClickListener(this);

        // Binding must happen before bindState, which writes to txtLocationName.
        ViewFinder.bind(this, itemView);
        this.listener = listener;
    }

    public void bindState(State state) {
        this.state = state;

        txtLocationName.setText(state.getName());
    }


    @Override
    public void onClick(View v) {
        // With a null listener clicks do nothing, and before bindState the state passed is null.
        if (listener != null) {
            listener.onStateSelected(state);
        }
    }
}
