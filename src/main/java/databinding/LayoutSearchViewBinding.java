package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of layout_search_view (written by hand, as the data binding compiler would). */
public class LayoutSearchViewBinding extends ViewDataBinding {

    public final EditText searchInput;
    public final View clearButton;

    public LayoutSearchViewBinding(View root) {
        super(root);
        searchInput = root.findViewById(R.id.search_input);
        clearButton = root.findViewById(R.id.clear_button);
    }
}
