/*
 * A named model for a group of form fields, with a debug description that shows its name. Only the
 * name is written to a Parcel; the fields Store is not.
 */
package hr.taltevio.data.presenters;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;

public class PresenterGroup extends Model {

	public PresenterGroup() {
		super();
		this.name = new Property<String>();
	}

	@Override
	public final String describe() {
		String description = "";
		description = description + "name: " + this.name.get() + "\n";
		return description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name.get());
	}

	private Store<PresenterField> fields = new Store<PresenterField>();
	private Property<String> name;
}
