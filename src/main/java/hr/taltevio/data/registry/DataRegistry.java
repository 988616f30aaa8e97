package hr.taltevio.data.registry;

/**
 * Same registry as hr.taltevio.data.source.DataRegistry, under the package some screens import.
 */
public class DataRegistry extends hr.taltevio.data.source.DataRegistry {
}
