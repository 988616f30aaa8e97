/*
 * Turns a list of tag items into checkable chips and tracks the keys of the checked ones.
 * setItems, setMaxItemsSelected and setTagErrorListener only store values. showTags must be called
 * after them to build the chips, and it rebuilds the selection from the items' own selected flags.
 */
package olx.com.delorean.view.tagcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import tagcloud.TagItem;

/**
 * Tags as checkable chips, at most a given number picked: one more is refused and reported to the
 * error listener.
 */
public class TagCloudView extends ChipGroup {

    public interface TagErrorListener {
        void onMaxItemsSelected();
    }

    private List<TagItem> items = new ArrayList<>();
    private final List<String> selectedTags = new ArrayList<>();
    /**
     * There is no limit until one is set. Items already marked selected are not counted against
     * the limit; it only blocks new checks.
     */
    private int maxItemsSelected = Integer.MAX_VALUE;
    private TagErrorListener tagErrorListener;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<TagItem> items) {
        this.items = items;
    }

    public void setMaxItemsSelected(int maxItemsSelected) {
        this.maxItemsSelected = maxItemsSelected;
    }

    public void setTagErrorListener(TagErrorListener tagErrorListener) {
        this.tagErrorListener = tagErrorListener;
    }

    /** Shows the items as chips, the picked ones checked. */
    public void showTags() {
        removeAllViews();
        // Cleared so a second call keeps no keys from the previous chips.
        selectedTags.clear();
        for (TagItem item : items) {
            Chip chip = new Chip(getContext());
            chip.setText(item.getText());
            chip.setCheckable(true);
            chip.setChecked(item.isSelected());
            if (item.isSelected()) {
                selectedTags.add(item.getKey());
            }
            chip.setOnCheckedChangeListener((button, checked) -> {
                if (!checked) {
                    selectedTags.remove(item.getKey());
                } else if (selectedTags.size() < maxItemsSelected) {
                    selectedTags.add(item.getKey());
                } else {
                    // Unchecking here fires this listener again with checked false; the key was
                    // never added, so the remove changes nothing.
                    button.setChecked(false);
                    if (tagErrorListener != null) {
                        tagErrorListener.onMaxItemsSelected();
                    }
                }
            });
            addView(chip);
        }
    }

    public List<String> getSelectedTags() {
        // Returns a copy, so callers cannot change the tracked selection.
        return new ArrayList<>(selectedTags);
    }
}
