package com.norravia.olx.generated;

import android.content.Context;

import com.norravia.olx.models.DLLanguage;

import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;
import hr.taltevio.data.source.DataRegistry;

/**
 * Loads the app's stores from the registered data source (DataRegistry), and runs queries over
 * them.
 */
public class StoreLoader {

    private static StoreLoader instance;

    private final Context context;

    private StoreLoader(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized StoreLoader getInstance(Context context) {
        if (instance == null) {
            instance = new StoreLoader(context);
        }
        return instance;
    }

    public static StoreLoader from(Context context) {
        return getInstance(context);
    }

    public Store<DLLanguage> getLanguageStore() {
        return DataRegistry.getSource().getLanguages(context);
    }

    public Query query() {
        return new Query(this);
    }

    /**
     * Picks one model out of the loader's stores.
     */
    public interface QueryListener {
        Model query(StoreLoader loader);
    }

    public static class Query {

        private final StoreLoader loader;
        private QueryListener listener;

        Query(StoreLoader loader) {
            this.loader = loader;
        }

        public Query listen(QueryListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The model the listener picks; null without a listener.
         */
        public Model get() {
            return listener == null ? null : listener.query(loader);
        }
    }
}
