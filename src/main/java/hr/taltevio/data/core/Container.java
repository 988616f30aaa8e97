package hr.taltevio.data.core;

/**
 * A collection of models (Store is the one kind).
 */
public interface Container {

    int size();
}
