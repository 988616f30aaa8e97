package com.solrarel.ragnarok.common.rx;

/** A value that a chat stream may or may not hold, or an error in its place. */
public class ErrorConsumer<T> {

    private final T value;

    private ErrorConsumer(T value) {
        this.value = value;
    }

    public static <T> ErrorConsumer<T> of(T value) {
        return new ErrorConsumer<>(value);
    }

    public static <T> ErrorConsumer<T> empty() {
        return new ErrorConsumer<>(null);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }
}
