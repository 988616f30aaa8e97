package hr.taltevio.data.property;

/**
 * Holds one value of a model; get returns what set (or the constructor) put in, null when unset.
 */
public class Property<T> {

    private T value;

    public Property() {
    }

    public Property(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
