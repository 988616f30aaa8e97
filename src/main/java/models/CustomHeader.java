package models;

/** A header the developer preferences add, by its key. */
public class CustomHeader {

    private final String key;
    private final String value;

    public CustomHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
