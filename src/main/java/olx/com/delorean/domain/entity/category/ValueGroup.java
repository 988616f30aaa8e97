package olx.com.delorean.domain.entity.category;

import java.util.List;

/** The values of one group, in order. */
public class ValueGroup {

    private final List<Value> values;

    public ValueGroup(List<Value> values) {
        this.values = values;
    }

    public List<Value> getValues() {
        return values;
    }
}
