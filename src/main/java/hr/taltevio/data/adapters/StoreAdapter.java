package hr.taltevio.data.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;

/**
 * Lists a store's models, one row each (the layout's text1 shows the model's description).
 */
public class StoreAdapter extends ArrayAdapter<Model> {

    public StoreAdapter(Context context, int layoutId, Store<Model> store, byte unused) {
        super(context, layoutId, android.R.id.text1, store);
    }
}
