package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;

/** Binding of view_calendar (written by hand, as the data binding compiler would): its adapter variable fills the grid. */
public class ViewCalendarBinding extends ViewDataBinding {

    public final TextView headerText;
    public final RecyclerView calendarRecyclerView;

    public ViewCalendarBinding(View root) {
        super(root);
        headerText = root.findViewById(R.id.header_text);
        calendarRecyclerView = root.findViewById(R.id.calendar_recycler_view);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        calendarRecyclerView.setAdapter(adapter);
    }
}
