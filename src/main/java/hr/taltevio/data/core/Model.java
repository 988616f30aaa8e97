package hr.taltevio.data.core;

import android.os.Parcelable;

/**
 * Base of the framework's Parcelable models; describe lists the model's values, one per line.
 */
public abstract class Model implements Parcelable {

    public abstract String describe();

    @Override
    public String toString() {
        return describe();
    }
}
