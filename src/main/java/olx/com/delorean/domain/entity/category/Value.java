package olx.com.delorean.domain.entity.category;

/** A value of an attribute or option group: its key and its name as shown. */
public class Value {

    public final String key;
    public final String name;

    public Value(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
