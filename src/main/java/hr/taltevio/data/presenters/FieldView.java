package hr.taltevio.data.presenters;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view of one form field: it edits a value of its model and shows whether the value is valid.
 */
public abstract class FieldView extends LinearLayout {

    public FieldView(Context context) {
        super(context);
    }

    /**
     * The model whose value the field edits.
     */
    public abstract Object getModel();

    /**
     * Shows the picked model, by its id.
     */
    public abstract void setSelectedId(String id);

    public abstract void refresh();

    public abstract void updateEnabled();

    public abstract void setError(boolean error);
}
