package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** An attribute's value picked from a list (a brand), within a category; its value is the value's name. */
public class SelectFilterField extends FilterField {

    /** The attribute: the category it belongs to and its key. */
    public static class Root {

        private final String parentCategoryId;
        private final String key;

        public Root(String parentCategoryId, String key) {
            this.parentCategoryId = parentCategoryId;
            this.key = key;
        }

        public String getParentCategoryId() {
            return parentCategoryId;
        }

        public String getGroupKey() {
            return key;
        }

        public String getKey() {
            return key;
        }
    }

    private final Root root;

    public SelectFilterField(String id, String title, Object data, Root root) {
        super(id, title, data);
        this.root = root;
    }

    public Root getRoot() {
        return root;
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
