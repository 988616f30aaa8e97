package models;

/** A country the developer preferences can switch to. */
public class CountryItem {

    private final String code;
    private final String name;

    public CountryItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
