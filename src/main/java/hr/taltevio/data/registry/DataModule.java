package hr.taltevio.data.registry;

import hr.taltevio.data.source.DefaultDataSource;

/**
 * The app's data module: the default data source.
 */
public class DataModule extends DefaultDataSource {
}
