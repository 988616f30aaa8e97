package decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A thin divider between the rows of a vertical list. */
public class ListItemDecoration extends DividerItemDecoration {

    public ListItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
