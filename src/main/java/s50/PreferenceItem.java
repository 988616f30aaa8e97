/*
 * The item has no setters, so its fields are filled only by the nested Builder, which writes them
 * directly.
 */
package s50;

import olx.com.delorean.domain.entity.IListItem;

/** A row of the developer preferences: its icon, key, title and summary. */
public class PreferenceItem implements IListItem {

    private int icon;
    private String key;
    private String title;
    private String summary;

    /**
     * The key serves as the list id, so a row built without setKey has a null id.
     */
    @Override
    public String getId() {
        return key;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public static class Builder {
        private final PreferenceItem item = new PreferenceItem();

        public Builder setIcon(int icon) {
            item.icon = icon;
            return this;
        }

        public Builder setKey(String key) {
            item.key = key;
            return this;
        }

        public Builder setTitle(String title) {
            item.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            item.summary = summary;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build still change the item
         * already handed out.
         */
        public PreferenceItem build() {
            return item;
        }
    }
}
