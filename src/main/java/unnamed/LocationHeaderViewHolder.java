/*
 * Shows a location list header whose text comes from a two-word string resource filled with the
 * results sum and then the location.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.LocationListHeader;

public class LocationHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView headerView;

    public LocationHeaderViewHolder(View itemView) {
        super(itemView);

        bindViews(itemView);
    }

    private void bindViews(View view) {
        // Only the header text view is used; the row has no click handling.
        headerView = (TextView) view.findViewById(R.id.header);
    }

    public void bind(LocationListHeader header) {
        headerView.setText(DisplayUtils.getResources().getString(R.string.word_space_word,
                header.getResultsSum(), header.getLocation()));
    }

}
