package hr.taltevio.data.source;

/**
 * The data source the stores load from; DefaultDataSource until one is registered.
 */
public class DataRegistry {

    private static DefaultDataSource source;

    public static synchronized void register(DefaultDataSource dataSource) {
        source = dataSource;
    }

    public static synchronized DefaultDataSource getSource() {
        if (source == null) {
            source = new DefaultDataSource();
        }
        return source;
    }
}
