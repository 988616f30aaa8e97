package olx.com.delorean.view.dialog;

import olx.com.delorean.domain.entity.category.ICategorization;

/** The dialog that picks categories for the filters; its host hears what was picked. */
public final class AttributeValueSelectionDialog {

    private AttributeValueSelectionDialog() {
    }

    public interface SelectionListener {
        void onCategorySelected(ICategorization category);

        void onCategoryUnselected(ICategorization category);

        void onDialogDismissed();

        void onDialogCancelled();
    }
}
