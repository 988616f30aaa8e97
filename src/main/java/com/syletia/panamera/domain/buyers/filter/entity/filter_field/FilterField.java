package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** A row of the filters: its id, its title and its value (what the row shows of it, when there is one). */
public abstract class FilterField {

    private final String id;
    private final String title;
    protected Object data;

    protected FilterField(String id, String title, Object data) {
        this.id = id;
        this.title = title;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Tells the filters this row was tapped, as the row's own kind. */
    public abstract void onSelected(ISelectableFilter filter);
}
