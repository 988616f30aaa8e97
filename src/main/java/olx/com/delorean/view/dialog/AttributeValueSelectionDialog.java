package olx.com.delorean.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.List;

import listeners.OnAttributeSelectedListener;
import olx.com.delorean.domain.entity.category.ICategorization;

/**
 * The dialog that picks one of a categorization's children (and, under a child with values nested under it, one of
 * those). A form's select field opens it on its field: the fragment gets the pick as a result (request 1, the
 * field's id and the value's id). The filters' host hears picks
 * through SelectionListener.
 */
public class AttributeValueSelectionDialog<T extends ICategorization> extends DialogFragment {

    public static final String FIELD_ID = "field_id";
    public static final String VALUE_ID = "value_id";

    private String id;
    private T category;
    private OnAttributeSelectedListener attributeSelectedListener;

    public void show(String id, FragmentManager fragmentManager, Fragment fragment, T category) {
        this.id = id;
        this.category = category;
        setTargetFragment(fragment, 1);
        show(fragmentManager, id);
    }

    public void setOnAttributeSelectedListener(OnAttributeSelectedListener attributeSelectedListener) {
        this.attributeSelectedListener = attributeSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            category = (T) savedInstanceState.getSerializable("category");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putSerializable("category", (Serializable) category);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<ICategorization> values = category.getChildren();
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = values.get(i).getName();
        }
        return new AlertDialog.Builder(requireContext()).setItems(names, (dialog, which) -> {
            if (!values.get(which).getChildren().isEmpty()) {
                // values nested under the one picked (a car's models under its brand): one of them is the pick
                AttributeValueSelectionDialog<ICategorization> nested = new AttributeValueSelectionDialog<>();
                nested.setOnAttributeSelectedListener(attributeSelectedListener);
                nested.show(id, getParentFragmentManager(), getTargetFragment(), values.get(which));
                return;
            }
            if (attributeSelectedListener != null) {
                attributeSelectedListener.onAttributeComplete(id, names[which], "");
            }
            getTargetFragment().onActivityResult(1, Activity.RESULT_OK,
                    new Intent().putExtra(FIELD_ID, id).putExtra(VALUE_ID, values.get(which).getId()));
        }).create();
    }

    public interface SelectionListener {
        void onCategorySelected(ICategorization category);

        void onCategoryUnselected(ICategorization category);

        void onDialogDismissed();

        void onDialogCancelled();
    }
}
