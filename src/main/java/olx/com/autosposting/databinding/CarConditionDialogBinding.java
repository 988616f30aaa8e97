/*
 * Holds the two views of the car condition dialog, looked up once by id from the inflated root
 * when the binding is made.
 */
package olx.com.autosposting.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import olx.com.autosposting.R;

/** Binding of car_condition_dialog (written by hand, as the data binding compiler would). */
public class CarConditionDialogBinding extends ViewDataBinding {

    public final RecyclerView carConditionList;
    public final Button carConditionButton;

    /**
     * If the root lacks either id, findViewById leaves that field null.
     */
    public CarConditionDialogBinding(View root) {
        super(root);
        carConditionList = root.findViewById(R.id.car_condition_list);
        carConditionButton = root.findViewById(R.id.car_condition_button);
    }
}
