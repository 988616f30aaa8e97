package hr.taltevio.data.presenters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of PresenterField: rebuilds one from its Parcel constructor.
 */
public class PresenterFieldCreator implements Parcelable.Creator<PresenterField> {

    @Override
    public PresenterField createFromParcel(Parcel in) {
        return new PresenterField(in);
    }

    @Override
    public PresenterField[] newArray(int size) {
        return new PresenterField[size];
    }
}
