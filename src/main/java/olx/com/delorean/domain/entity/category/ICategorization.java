package olx.com.delorean.domain.entity.category;

import java.util.List;

/** A node of a choice tree that the later forms and pickers show: a category and its subcategories. */
public interface ICategorization {

    String getId();

    String getName();

    ICategorization getParent();

    List<ICategorization> getChildren();

    boolean hasIcon();

    String getIcon();

    /** The value that a form sends for this choice. */
    String getApiKeyValue();

    /** The name of the choice's group (an attribute's label), which a field shows as its hint. */
    default String getGroupName() {
        return getName();
    }
}
