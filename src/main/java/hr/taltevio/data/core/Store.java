package hr.taltevio.data.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An ordered list of models that can be parcelled whole (its elements are written as values).
 */
public class Store<T> extends ArrayList<T> implements Container, Parcelable {

    public Store() {
        super();
    }

    /**
     * The first element, or null when the store is empty.
     */
    public T getFirst() {
        return isEmpty() ? null : get(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this);
    }

    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            Store store = new Store();
            in.readList(store, Store.class.getClassLoader());
            return store;
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
