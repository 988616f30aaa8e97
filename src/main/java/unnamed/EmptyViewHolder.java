/*
 * Wraps a row view for a list slot that shows no data and handles no clicks.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

}
