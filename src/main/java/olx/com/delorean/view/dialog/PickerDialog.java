/*
 * Shows one of two picker dialogs for a form field and hands the pick back to the fragment that
 * opened it. The static show methods fill the fields of a fresh instance and then show it.
 * onCreateDialog picks the mode from those fields: a list of values gives tick boxes, and without
 * one it shows a signed number box. The state the dialog needs goes into the saved bundle and is
 * read back in onCreate, so a recreated dialog rebuilds the same mode. In both modes the OK button
 * ends in deliver, which calls the target fragment's onActivityResult.
 */
package olx.com.delorean.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syletia.panamera.domain.seller.posting.entity.Field;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.category.ICategorization;

/**
 * A picker field's dialog: a whole number within a range, or some of the field's values (those at the given indices
 * checked at first). As AttributeValueSelectionDialog, the fragment gets the pick as a result (request 1, the field's
 * id and the value: the number, or the ids of the values checked, joined by commas).
 */
public class PickerDialog extends DialogFragment {

    /**
     * Serves both as the field id sent back with the result and as the tag the dialog is shown
     * under.
     */
    private String id;
    private int minValue;
    private int maxValue;
    /**
     * Only showListPicker sets this, and it is not saved, so after recreation it is null and the
     * restored names and valueIds are used instead.
     */
    private List<ICategorization> values;
    /**
     * One flag per value, true where that row is ticked; null in range mode.
     */
    private boolean[] checked;
    private String[] names;
    private String[] valueIds;

    public static void showRangePicker(String id, FragmentManager fragmentManager, Fragment fragment, Field field,
                                       int minValue, int maxValue) {
        PickerDialog dialog = new PickerDialog();
        // Range mode leaves values and names null, which is what makes onCreateDialog show the
        // number box.
        dialog.minValue = minValue;
        dialog.maxValue = maxValue;
        dialog.show(id, fragmentManager, fragment);
    }

    public static void showListPicker(String id, FragmentManager fragmentManager, Fragment fragment, Field field,
                                      ArrayList<Integer> selectedIndices) {
        PickerDialog dialog = new PickerDialog();
        // A null field gives an empty list, so the dialog still opens in list mode but with no
        // rows.
        dialog.values = field == null ? new ArrayList<>() : field.getChildren();
        dialog.checked = new boolean[dialog.values.size()];
        // Indices outside the list are skipped: with three values, [0, 5, -1] ticks only the first
        // row.
        for (int index : selectedIndices) {
            if (index >= 0 && index < dialog.checked.length) {
                dialog.checked[index] = true;
            }
        }
        dialog.show(id, fragmentManager, fragment);
    }

    private void show(String id, FragmentManager fragmentManager, Fragment fragment) {
        this.id = id;
        // Request code 1 is the same one deliver reports, so the target can match the result to
        // this request.
        setTargetFragment(fragment, 1);
        show(fragmentManager, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated dialog has a bundle; on first creation the fields set by the show
        // methods are kept.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            minValue = savedInstanceState.getInt("minValue");
            maxValue = savedInstanceState.getInt("maxValue");
            checked = savedInstanceState.getBooleanArray("checked");
            names = savedInstanceState.getStringArray("names");
            valueIds = savedInstanceState.getStringArray("valueIds");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putInt("minValue", minValue);
        outState.putInt("maxValue", maxValue);
        outState.putBooleanArray("checked", checked);
        outState.putStringArray("names", names);
        outState.putStringArray("valueIds", valueIds);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setNegativeButton(android.R.string.cancel, null);
        // On first creation the arrays are rebuilt from values; after recreation values is null
        // and the restored arrays stay.
        if (values != null) {
            names = new String[values.size()];
            valueIds = new String[values.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = values.get(i).getName();
                valueIds[i] = values.get(i).getId();
            }
        }
        if (names != null) {
            // The listener keeps checked current, so both the OK button and a saved state see the
            // latest ticks.
            return builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        List<String> ids = new ArrayList<>();
                        // Ids come out in list order: with ids a, b, c and rows 0 and 2 ticked the
                        // result is "a,c"; with nothing ticked it is an empty string.
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                ids.add(valueIds[i]);
                            }
                        }
                        deliver(TextUtils.join(",", ids));
                    }).create();
        }
        EditText input = new EditText(requireContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        return builder.setView(input).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            try {
                // Surrounding spaces are trimmed. A text that is empty, only a sign, or beyond the
                // long range throws, so nothing is delivered, though the dialog still closes.
                long value = Long.parseLong(input.getText().toString().trim());
                // The number is clamped into the range: with 1 to 10, 25 gives "10", -3 gives "1"
                // and 7 stays "7".
                deliver(String.valueOf(Math.max(minValue, Math.min(maxValue, value))));
            } catch (NumberFormatException e) {
                // no number typed: nothing is picked
            }
        }).create();
    }

    private void deliver(String value) {
        // Relies on the target fragment set in show.
        getTargetFragment().onActivityResult(1, Activity.RESULT_OK, new Intent()
                .putExtra(AttributeValueSelectionDialog.FIELD_ID, id).putExtra(AttributeValueSelectionDialog.VALUE_ID, value));
    }
}
