package tagcloud;

/** A tag the cloud shows: its key, its text, and whether it is picked. */
public class TagItem {

    private final String key;
    private final String text;
    private final boolean selected;

    public TagItem(String key, String text, boolean selected) {
        this.key = key;
        this.text = text;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }
}
