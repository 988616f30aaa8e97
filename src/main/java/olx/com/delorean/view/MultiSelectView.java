/*
 * Renders a form field whose value is several children of the bound Field, picked in a
 * multi-choice dialog and shown as a comma-separated list in a read-only text box. initView must
 * run first, since it creates the selection list and wires the clicks. A click opens the dialog
 * only after setFragmentManager has supplied both a manager and a fragment. The dialog works on
 * indices into the Field's child names, and applySelection turns those indices back into child
 * objects, refreshes the hint and rewrites the text in one step.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.Field;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.entity.category.ISelect;
import olx.com.delorean.domain.entity.exception.IField;

import hr.taltevio.util.TextFormatter;

import logging.Logger;

public class MultiSelectView extends BaseFieldView implements View.OnFocusChangeListener, View.OnClickListener, IField, ISelect {

    private static final String TAG = MultiSelectView.class.getSimpleName();

    protected String identifier;

    protected FragmentManager fragmentManager;

    protected Fragment fragment;

    @BindView(R.id.edit_content)
    protected EditText edtContent;

    @BindView(R.id.text_input_layout)
    TextInputLayout textInputLayout;

    /**
     * Holds the chosen children of the field, in the order the last applySelection received their
     * indices. Dialog rows are matched to these entries by name.
     */
    private List<ICategorization> selectedCategories;

    public MultiSelectView(Context context, Field field) {
        super(context, field);
    }

    @Override
    public String getApiKeyValue() {
        // Each value is preceded by a comma, so selections with key values a and b give ",a,b",
        // and no selection gives an empty string.
        StringBuilder version = new StringBuilder();
        for (ICategorization icategorization : selectedCategories) {
            version.append(",").append(icategorization.getApiKeyValue());
        }
        return version.toString();
    }

    @Override
    public ICategorization getCategory() {
        if (!selectedCategories.isEmpty()) {
            return selectedCategories.get(0);
        }
        return null;
    }

    @Override
    public void setCategory(ICategorization icategorization) {
        // Appends without a duplicate check, then rebuilds the text from field's children in list
        // order. A category whose name matches no child is kept in the list but is not displayed.
        selectedCategories.add(icategorization);
        hideError();
        ArrayList<Integer> follow = findSelectedIndices(getFieldValueNames());
        updateSelectedText(field, follow);
    }

    public List<ICategorization> getCategories() {
        return selectedCategories;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public String getText() {
        return edtContent.getText().toString().trim();
    }

    @Override
    public void hideError() {
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError(null);
    }

    @Override
    public void onClick(View v) {
        if (fragmentManager != null && fragment != null) {
            final Field field = this.field;
            showMultiSelectDialog(field);
        } else {
            Logger.warn(TAG, "Please set the fragment manager and fragment");
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Validation runs only when focus leaves the box, and regaining focus clears any error
        // shown.
        if (!b) {
            String validationError = validateValue(edtContent.getText().toString());
            if (!TextUtils.isEmpty(validationError)) {
                showError(validationError);
            }
        } else {
            hideError();
        }
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setImeOptions(int imeOptions) {
        // It has no implementation!
    }

    @Override
    public void initView() {
        // getLayoutResource can be overridden, so a subclass may supply another layout, but it
        // must keep the edit_content and text_input_layout ids that ButterKnife requires.
        inflate(getContext(), getLayoutResource(), this);
        ButterKnife.bind(this);
        this.setOrientation(LinearLayout.VERTICAL);
        // With focus disabled the box cannot be typed into, and its taps go to this view's click
        // handler.
        edtContent.setFocusable(false);
        setOnClickListener(this);
        edtContent.setOnClickListener(this);
        selectedCategories = new ArrayList<>();
    }

    @Override
    public void bindField(String title, Field field) {
        this.field = field;
        textInputLayout.setHint(getHintText(title));
    }

    public void setFragmentManager(FragmentManager fragmentManager, Fragment fragment) {
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
    }

    @Override
    public void showComplete() {
        // It has no implementation!
    }

    @Override
    public void showError(String validationError) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(validationError);
    }

    /**
     * The row indices come from field's children, so the argument's children must line up with
     * them; onClick passes field itself. Calling applySelection before show reorders the stored
     * selection into list order.
     */
    protected void showMultiSelectDialog(ICategorization icategorization) {
        CharSequence[] items;

        final List<CharSequence> namesList = getFieldValueNames();
        boolean[] check = buildCheckedStates(namesList);
        final ArrayList<Integer> mIntegers = findSelectedIndices(namesList);
        items = namesList.toArray(new CharSequence[namesList.size()]);
        applySelection(icategorization, mIntegers);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
        builder.setTitle(icategorization.getName())
                .setMultiChoiceItems(items, check, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Toggles edit only mIntegers, in click order. Example with rows A, B, C:
                        // with C selected, checking A gives [2, 0], so OK writes "C, A". The
                        // dismiss that follows rebuilds [0, 2] from the names and settles on "A,
                        // C".
                        if (isChecked) {
                            // If the user checked the item, add to selected.
                            mIntegers.add(which);
                        } else if (mIntegers.contains(which)) {
                            // Else if the item is already in the array, remove it.
                            mIntegers.remove(Integer.valueOf(which));
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applySelection(icategorization, mIntegers);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including after OK. Reapplies the committed
                        // selection, so toggles not confirmed with OK are dropped.
                        applySelection(icategorization, findSelectedIndices(namesList));
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void applySelection(ICategorization icategorization, ArrayList<Integer> mIntegers) {
        // Clearing first makes the index list the whole new selection rather than an addition to
        // the old one.
        selectedCategories.clear();
        for (int i : mIntegers) {
            ICategorization categorization = icategorization.getChildren().
                    get(i);
            selectedCategories.add(categorization);
        }
        hideError();
        setHintFromCategory(icategorization);
        updateSelectedText(icategorization, mIntegers);
    }

    /**
     * Marks a row checked when any selected category has the same name, compared by character
     * content.
     */
    private boolean[] buildCheckedStates(List<CharSequence> namesList) {
        boolean[] check = new boolean[namesList.size()];
        int index = 0;
        if (check.length > 0) {
            check[index] = false;
        }
        for (CharSequence name : namesList) {
            for (ICategorization categorization : selectedCategories) {
                if (categorization.getName().contentEquals(name)) {
                    check[index] = true;
                }
            }
            index++;
        }
        return check;
    }

    /**
     * Returns positions in name-list order. A row is listed once for each selected category that
     * carries its name, so duplicate selections produce repeated indices.
     */
    private ArrayList<Integer> findSelectedIndices(List<CharSequence> namesList) {
        ArrayList<Integer> integers = new ArrayList<>();
        int index = 0;
        for (CharSequence name : namesList) {
            for (ICategorization categorization : selectedCategories) {
                if (categorization.getName().contentEquals(name)) {
                    integers.add(index);
                }
            }
            index++;
        }
        return integers;
    }

    private void updateSelectedText(ICategorization icategorization, ArrayList<Integer> mIntegers) {
        List<String> stringListToJoin = new ArrayList<>();
        for (int i : mIntegers) {
            ICategorization categorization = icategorization.getChildren().
                    get(i);
            // Names pass through TextFormatter before being joined with ", ", and an empty index
            // list clears the box.
            stringListToJoin.add(TextFormatter.format(categorization.getName()));
        }
        CharSequence joinedText = TextUtils.join(", ", stringListToJoin);
        edtContent.setText(joinedText);
    }

    private List<CharSequence> getFieldValueNames() {
        List<CharSequence> namesList = new ArrayList<>();
        for (ICategorization icategorization : field.getChildren()) {
            namesList.add(icategorization.getName());
        }
        return namesList;
    }

    private void setHintFromCategory(ICategorization icategorization) {
        // After a selection, the hint shows the group name in place of the title set by bindField.
        String groupName = TextFormatter.format(icategorization.getGroupName());
        textInputLayout.setHint(groupName);
    }

    public String getIdentifier() {
        return identifier;
    }

    protected int getLayoutResource() {
        return R.layout.view_select_view;
    }

    protected String getBaseId() {
        // An unbound view reports an empty id instead of failing.
        return (field == null ? "" : field.getId());
    }

    public void setSingleLine(boolean b) {
        edtContent.setSingleLine(b);
    }

    public void setTitle(String title) {
        textInputLayout.setHint(title);
    }

    public void setText(String text) {
        edtContent.setText(text);
    }

    @Override
    public boolean complyRulesInField() {
        // Passes when validateValue returns null or an empty string. Any non-null message is shown
        // before the result is returned.
        String validationError = validateValue(edtContent.getText().toString());
        if (validationError != null) {
            showError(validationError);
        }
        return TextUtils.isEmpty(validationError);
    }
}
