/*
 * One step of a multi-step form. It reports whether it is validated, complete or changed, saves
 * itself, and exposes its gallery images, status, id and title. Setters wire it to a
 * ValidationListener, an OptionalLoadListener, a DescriptionSaver and a ContactInfoSaver. Through
 * CategoryFieldsProvider it also exposes the category and fields the step is built for.
 */
package unnamed;

import com.norravia.grog.model.GalleryImage;
import com.norravia.grog.model.StepStatus;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.ItemsFields;

import java.util.List;

public interface FormStepView extends CategoryFieldsProvider {

    void setValidationListener(ValidationListener validationListener);

    void setOptionalListener(OptionalLoadListener optionalListener);

    void showValidationErrors();

    void setStepIndex(int steps);

    boolean isValidated();

    boolean isComplete();

    boolean hasChanges();

    void goNext();

    boolean canGoBack();

    void save();

    List<GalleryImage> getGalleryImages();

    StepStatus getStepStatus();

    void setRequired(boolean required);

    String getStepId();

    String getStepTitle();

    void setVisible(boolean visible);

    void setLoading(boolean loading);

    void setEditable(boolean isEditable);

    ItemsFields.ClientSideValidations getClientSideValidations();

    void setDescriptionSaver(DescriptionSaver descriptionSaver);

    void setContactInfoSaver(ContactInfoSaver contactInfoSaver);

    /**
     * Other names the steps use for the category and the validations above.
     */
    default Category getSelectedCategory() {
        // Alias of getCategory, so an implementation only overrides that method.
        return getCategory();
    }

    default ItemsFields.ClientSideValidations getFieldListener() {
        // Returns getClientSideValidations under another name; overriding that method changes
        // both.
        return getClientSideValidations();
    }
}
