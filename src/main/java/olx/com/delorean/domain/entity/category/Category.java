package olx.com.delorean.domain.entity.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdValidation;

/** A category of ads, with its parent (none at the top) and its subcategories. */
public class Category implements ICategorization, Serializable {

    private final String id;
    private final String name;
    private final String icon;
    private final Category parent;
    private final List<ICategorization> children = new ArrayList<>();

    public Category(String id, String name, String icon, Category parent) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Category getParent() {
        return parent;
    }

    /** A top category (one with no parent). */
    public boolean isParentCategory() {
        return parent == null;
    }

    public String getParentId() {
        return parent == null ? null : parent.getId();
    }

    @Override
    public List<ICategorization> getChildren() {
        return children;
    }

    @Override
    public boolean hasIcon() {
        return icon != null && !icon.isEmpty();
    }

    @Override
    public String getIcon() {
        return icon;
    }

    /** The category's key: its id (the catalog names categories by id). */
    public String getKey() {
        return id;
    }

    @Override
    public String getApiKeyValue() {
        return id;
    }

    /** The most photos an ad of this category takes: the main version's posting limit. */
    public PhotoLimit getMaxPhotos() {
        return new PhotoLimit(AdValidation.getMaxPhotosAmount());
    }

    public PhotoLimit getMinPhotos() {
        return new PhotoLimit(AdValidation.getMinPhotosAmount());
    }
}
