/*
 * A form model that holds its groups, a name, a map of values keyed by provider name, and a map of
 * fields keyed by field name. PresenterActivity gets a field through getField and the object to
 * update through getValue. writeToParcel writes only the name.
 */
package hr.taltevio.data.presenters;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;

import java.util.HashMap;

public class PresenterForm extends Model {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name.get());
	}

	/**
	 * Returns null when no value is stored under the name.
	 */
	public final Object getValue(String name) {
		return this.values.get(name);
	}

	@Override
	public final String describe() {
		String description = "";
		description = description + "name: " + this.name.get() + "\n";
		return description;
	}

	private Store<PresenterGroup> groups = new Store<PresenterGroup> ();
	private final Property<String> name = new Property<String>();
	private final HashMap<String, Object> values = new HashMap<>();
	private final HashMap<String, PresenterField> fields = new HashMap<>();
	private final HashMap<String, PresenterGroup> groupMap = new HashMap<>();

	/**
	 * Returns null when no field has that name.
	 */
	public final PresenterField getField(String field) {
		return this.fields.get(field);
	}
}
