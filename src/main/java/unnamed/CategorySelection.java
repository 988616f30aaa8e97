/*
 * Serializable holder that pairs a display name with a Category and a selected flag. The copying
 * constructor takes the name and category from another selection, leaving both null when given
 * null, and sets its own flag; isEmpty is true only when the category is null and the name is null
 * or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.norravia.olx.api.smaug.model.Category;

import java.io.Serializable;

public class CategorySelection implements Serializable {
    private String name;
    private Category category;
    private boolean selected = false;

    public CategorySelection() {
    }

    public CategorySelection(CategorySelection categorySelection, boolean selected) {
        if (categorySelection != null) {
            this.name = categorySelection.getName();
            this.category = categorySelection.getCategory();
        }
        this.selected = selected;
    }

    public CategorySelection(String name, Category category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEmpty() {
        return category == null && TextUtils.isEmpty(name);
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }
}
