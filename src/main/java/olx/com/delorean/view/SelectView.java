/*
 * Form field that shows a non-focusable text box for a categorization and opens a selection dialog
 * when tapped. init inflates the layout, binds edtContent, and takes the first TextInputLayout
 * child, which carries the hint and the errors. setCategory stores the choice and, for attribute
 * values and select fields, writes slash-joined names into the text and slash-joined group names
 * into the hint. Clicks need setFragmentManager first; they notify the category listener and show
 * an AttributeValueSelectionDialog keyed by the field id. Error text comes from getErrorMessage
 * and is shown on the input layout.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.Field;
import com.syletia.panamera.domain.seller.posting.entity.SelectField;

import di.AppComponent;

import androidx.core.view.ViewCompat;
import olx.com.delorean.domain.entity.category.AttributeValue;
import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.entity.category.ISelect;
import olx.com.delorean.domain.entity.exception.IField;
import olx.com.delorean.domain.repository.CategorizationRepository;
import olx.com.delorean.view.dialog.AttributeValueSelectionDialog;

import listeners.OnAttributeSelectedListener;

import hr.taltevio.util.TextFormatter;

import logging.Logger;

public class SelectView extends BaseFieldView implements OnFocusChangeListener, OnClickListener, IField, ISelect {
    private static final String TAG = SelectView.class.getSimpleName();
    protected FragmentManager fragmentManager;
    protected Fragment fragment;
    @BindView(R.id.edit_content)
    protected EditText edtContent;

    /**
     * Not bound by annotation; init assigns the first TextInputLayout among the direct children.
     */
    TextInputLayout textInputLayout;
    protected String identifier;

    private ICategorization category;
    private OnCategoryClickListener categoryClickListener;
    private OnAttributeSelectedListener attributeSelectedListener;
    private boolean suppressDialog;

    public SelectView(Context context, Field field) {
        super(context, field);
    }

    /**
     * Prepends parent names while each parent is an AttributeValue and stops at the first that is
     * not. For example, "Sedan" under AttributeValue "Car" under a plain category gives "Car /
     * Sedan", each part passed through TextFormatter.
     */
    private void setContentPath(ICategorization categorization) {
        StringBuilder path = new StringBuilder();
        path.append(TextFormatter.format(categorization.getName()));
        ICategorization category = categorization.getParent();
        while (category instanceof AttributeValue) {
            path.insert(0, TextFormatter.format(category.getName()) + " / ");
            category = category.getParent();
        }
        edtContent.setText(path.toString());
    }

    /**
     * Same walk as setContentPath but over group names, and the result becomes the input layout's
     * hint.
     */
    private void setHintPath(ICategorization categorization) {
        StringBuilder path = new StringBuilder();
        if (categorization instanceof AttributeValue) {
            path.append(TextFormatter.format(((AttributeValue) categorization).getGroupName()));
        } else {
            path.append(TextFormatter.format(categorization.getGroupName()));
        }

        ICategorization category = categorization.getParent();
        while (category instanceof AttributeValue) {
            path.insert(0, TextFormatter.format(category.getGroupName()) + " / ");
            category = category.getParent();
        }
        textInputLayout.setHint(path.toString());
    }

    private void showCategory(ICategorization category) {
        setHintPath(category);
        setContentPath(category);
    }

    @Override
    public void init() {
        // Inflating before binding lets ButterKnife find edit_content among the new children.
        ViewGroup.inflate(getContext(), getLayoutResource(), this);
        ButterKnife.bind(this);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            if (view instanceof TextInputLayout) {
                textInputLayout = (TextInputLayout) view;
                break;
            }
        }
        // The layout must contain a direct TextInputLayout child, or textInputLayout is still null
        // here; a fresh id keeps several SelectViews in one hierarchy from sharing one id.
        textInputLayout.setId(ViewCompat.generateViewId());
        setOrientation(LinearLayout.VERTICAL);
        // Not focusable, so a tap reaches onClick instead of opening the keyboard; both this view
        // and the edit text route clicks there.
        edtContent.setFocusable(false);
        setOnClickListener(this);
        edtContent.setOnClickListener(this);
    }

    @Override
    public void showComplete() {

    }

    @Override
    public void bindField(String minimumPrice, Field field) {
        this.field = field;
        // The hint text comes from the base class's formatHint with the minimum price.
        textInputLayout.setHint(formatHint(minimumPrice));
    }

    @Override
    public String getText() {
        return edtContent.getText().toString().trim();
    }

    public void setText(String text) {
        edtContent.setText(text);
    }

    public void setTitle(String title) {
        textInputLayout.setHint(title);
    }

    public void setFragmentManager(FragmentManager fragmentManager, Fragment fragment) {
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
    }

    protected void showAttributeDialog(ICategorization category) {
        AttributeValueSelectionDialog<ICategorization> dialog = new AttributeValueSelectionDialog<>();
        dialog.show(getBaseId(), fragmentManager, fragment, category);
        if (attributeSelectedListener != null) {
            dialog.setOnAttributeSelectedListener(attributeSelectedListener);
        }
    }

    @Override
    public boolean complyRulesInField() {
        // Validates the untrimmed text, unlike getText.
        String text = edtContent.getText().toString();
        String errorMsg = getErrorMessage(text);
        if (errorMsg != null) {
            showError(errorMsg);
        }
        // Valid when the message is null or empty; a non-null message has already been shown.
        return TextUtils.isEmpty(errorMsg);
    }

    @Override
    public String getApiKeyValue() {
        if (category != null) {
            return category.getApiKeyValue();
        } else {
            return null;
        }
    }

    protected String getBaseId() {
        // Returns "" when no field is bound.
        return field == null ? "" : field.getId();
    }

    public String getSelectedId() {
        if (category != null) {
            return category.getId();
        } else {
            return null;
        }
    }

    @Override
    public void hideError() {
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError(null);
    }

    @Override
    public void onClick(View v) {
        // Without both the manager and the fragment, a click only logs.
        if (fragmentManager != null && fragment != null) {
            Field field = this.field;
            if (categoryClickListener != null) {
                categoryClickListener.onCategoryClick();
            }
            if (!suppressDialog) {
                // The bound Field itself is passed as the categorization to choose from.
                showAttributeDialog(field);
            }
        } else {
            Logger.log(TAG, "Please set the fragment manager and fragment");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus validates and shows any error, and gaining focus clears it.
        if (!hasFocus) {
            String text = edtContent.getText().toString();
            text = getErrorMessage(text);
            if (!TextUtils.isEmpty(text)) {
                showError(text);
            }
        } else {
            hideError();
        }
    }

    protected int getLayoutResource() {
        return R.layout.view_select_view;
    }

    @Override
    public void setCategory(ICategorization category) {
        // A null category only clears the error and leaves the old text in place.
        this.category = category;
        hideError();
        if (category != null) {
            edtContent.setText(category.getName());
            if (category instanceof AttributeValue || category instanceof SelectField) {
                // For these types showCategory overwrites both the text and the hint with full
                // paths.
                showCategory(category);
            } else {
                edtContent.setText(category.getName());
            }
        }
    }

    @Override
    public ICategorization getCategory() {
        return this.category;
    }

    @Override
    public Field getField() {
        return this.field;
    }

    @Override
    public void setImeOptions(int imeOptions) {
        //Its no implemented
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public void showError(String error) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(error);
    }

    public void setSelectedCategory(String id) {
        // Resolves the id through the app-wide repository, then applies it exactly like
        // setCategory.
        CategorizationRepository categoryRepository = AppComponent.Instances.categorizationRepository().getValue();
        ICategorization category = categoryRepository.getCategoryForPost(id);
        setCategory(category);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setOnAttributeSelectedEventListener(OnAttributeSelectedListener attributeSelectedListener) {
        this.attributeSelectedListener = attributeSelectedListener;
    }


    public void setSingleLine(boolean isSingleLine) {
        edtContent.setSingleLine(isSingleLine);
    }
}
