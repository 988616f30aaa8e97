/*
 * A form field's settings, kept as Property wrappers, that links a selected model to its
 * FieldView, checks whether the entered value is valid, and moves between activities as a
 * Parcelable. bind stores the selected model and uses reflection to copy that model's id and
 * source-field values into the view and the view's model, then revalidates and refreshes the view.
 * Validation reads the value through the getter property name, again by reflection, and picks its
 * rule from the input type. writeToParcel and the Parcel constructor must handle the same values
 * in the same order, including the marker strings for an empty collection or no selected model.
 */
package hr.taltevio.data.presenters;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import hr.taltevio.utils.ReflectionUtils;
import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;
import hr.taltevio.data.data_types.Money;

public class PresenterField extends Model {
	
	/**
	 * Every property starts as an empty Property and the collection as an empty Store; the Parcel
	 * constructor runs this first and then replaces each one.
	 */
	public PresenterField() {
		super();

		name = new Property<String> ();
		this.provider = new Property<String> ();
		this.field = new Property<String> ();
		this.defaultValue = new Property<String> ();
		this.inputType = new Property<String> ();
		this.label = new Property<String> ();
		this.key = new Property<String> ();
		this.getter = new Property<String> ();
		this.placeholder = new Property<String> ();
		this.required = new Property<Boolean> ();
		this.maxLength = new Property<Integer> ();
		this.enabled = new Property<Boolean> ();
		this.readOnly = new Property<Boolean> ();
		this.visible = new Property<Boolean> ();
		this.format = new Property<String> ();
		this.hint = new Property<String> ();
		this.description = new Property<String> ();
		this.editable = new Property<Boolean> ();
		this.unit = new Property<String> ();
		this.multiline = new Property<Boolean> ();
		this.id = new Property<String> ();
		this.sourceField = new Property<String> ();
		this.sourceId = new Property<String> ();
		this.collection = new Store<Model> ();
	}

	/**
	 * With a non-null model the view is used without a null check, so it must already be attached;
	 * with a null model only the stored selection is cleared and any view refreshed. Example: if
	 * id holds "uuid" and sourceField holds "title", the model's uuid becomes the view's selected
	 * id, and its title is written to the view-model property named by key. Any reflection failure
	 * is printed and the remaining steps, including refresh, are skipped.
	 */
	public final void bind(Model model) {
		this.selectedModel = model;
		try {
			if (model != null) {
				String id = (String) ReflectionUtils.getProperty(model, this.id.get());
				this.view.setSelectedId(id);
				String ds = (String) ReflectionUtils.getProperty(model, getSourceField());
				if (!TextUtils.isEmpty(getKey()))
					ReflectionUtils.setProperty(this.view.getModel(), getKey(), ds);

				updateVisibility();
			}
			if (this.view != null) {
				this.view.refresh();
				Model selectedObject = this.selectedModel;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getName2() {
		return this.name.get();
	}

	public final String getProvider() {
		return this.provider.get();
	}

	public final String getKey() {
		return this.key.get();
	}

	private String getGetter() {
		return this.getter.get();
	}

	public final boolean isEnabled() {
		return this.enabled.get().booleanValue();
	}

	/**
	 * Before a view is attached, only the flag is stored.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled.set(Boolean.valueOf(enabled));
		if (this.view != null)
			this.view.updateEnabled();
	}

	public final String getSourceField() {
		return this.sourceField.get();
	}

	public final Store<Model> getCollection() {
		return this.collection;
	}

	/**
	 * Builds a debug text with one "name: value" line for each of five properties.
	 */
	@Override
	public final String describe() {
		String s = "";
		s = s + "label: " + this.label.get() + "\n";
		s = s + "field: " + this.field.get() + "\n";
		s = s + "getter: " + getGetter() + "\n";
		s = s + "input_type: " + this.inputType.get() + "\n";
		s = s + "provider: " + getProvider() + "\n";

		return s;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the wire format that PresenterField(Parcel) reads back, so adding or moving a
	 * value means changing both methods together. Booleans are written as 1 or 0, and every boxed
	 * property is unboxed here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name.get());
		dest.writeString(this.provider.get());
		dest.writeString(this.field.get());
		dest.writeString(this.defaultValue.get());
		dest.writeString(this.inputType.get());
		dest.writeString(this.label.get());
		dest.writeString(this.key.get());
		dest.writeString(this.getter.get());
		dest.writeString(this.placeholder.get());
		dest.writeInt(this.required.get().booleanValue() ? 1 : 0);
		dest.writeInt(this.maxLength.get().intValue());
		dest.writeInt(this.enabled.get().booleanValue() ? 1 : 0);
		dest.writeInt(this.readOnly.get().booleanValue() ? 1 : 0);
		dest.writeInt(this.visible.get().booleanValue() ? 1 : 0);
		dest.writeString(this.format.get());
		dest.writeString(this.hint.get());
		dest.writeString(this.description.get());
		dest.writeInt(this.editable.get().booleanValue() ? 1 : 0);
		dest.writeString(this.unit.get());
		dest.writeInt(this.multiline.get().booleanValue() ? 1 : 0);
		dest.writeString(this.id.get());
		dest.writeString(this.sourceField.get());
		dest.writeString(this.sourceId.get());

		// The element class is taken from the first item only and written once, before the count;
		// the reader casts every item to that class, so all items must be of it.
		if (this.collection.size() > 0) {

			Model first = this.collection.getFirst();
			dest.writeString(first.getClass().getName());
			dest.writeInt(this.collection.size());
			for (int i = 0; i < this.collection.size(); i++) {
				Model obj = this.collection.get(i);
				dest.writeParcelable(obj, 0);
			}
		} else {
			// A marker string in place of a class name tells the reader that no count or items
			// follow.
			dest.writeString("no_collection_data");
		}

		if (this.selectedModel != null) {
			dest.writeString(this.selectedModel.getClass().getName());
			dest.writeParcelable(this.selectedModel, 0);
		} else {
			dest.writeString("no_selected_object");
		}
		dest.writeString(this.value);
		// The flag written before the name tells the reader whether a class name follows.
		if (this.selectedClass != null) {
			dest.writeInt(1);
			dest.writeString(this.selectedClass.toString());
		} else {
			dest.writeInt(0);
		}
	}

	/**
	 * Calling this() first means the collection exists even when the collection block holds only
	 * the marker; each property is then read in the order writeToParcel wrote it.
	 */
	protected PresenterField(Parcel in) {
		this();
		this.name = new Property<String> (in.readString());
		this.provider = new Property<String> (in.readString());
		this.field = new Property<String> (in.readString());
		this.defaultValue = new Property<String> (in.readString());
		this.inputType = new Property<String> (in.readString());
		this.label = new Property<String> (in.readString());
		this.key = new Property<String> (in.readString());
		this.getter = new Property<String> (in.readString());
		this.placeholder = new Property<String> (in.readString());
		this.required = new Property<Boolean> (in.readInt() > 0);
		this.maxLength = new Property<Integer> (in.readInt());
		this.enabled = new Property<Boolean> (in.readInt() > 0);
		this.readOnly = new Property<Boolean> (in.readInt() > 0);
		this.visible = new Property<Boolean> (in.readInt() > 0);
		this.format = new Property<String> (in.readString());
		this.hint = new Property<String> (in.readString());
		this.description = new Property<String> (in.readString());
		this.editable = new Property<Boolean> (in.readInt() > 0);
		this.unit = new Property<String> (in.readString());
		this.multiline = new Property<Boolean> (in.readInt() > 0);
		this.id = new Property<String> (in.readString());
		this.sourceField = new Property<String> (in.readString());
		this.sourceId = new Property<String> (in.readString());
		try {
			String coll_baseclass_name = in.readString();
			if (!coll_baseclass_name.equals("no_collection_data")) {
				Class cls = Class.forName(coll_baseclass_name);
				int size = in.readInt();
				this.collection = new Store<Model> ();
				for (int i = 0; i < size; i++) {
					this.collection.add((Model) cls
							.cast(in.readParcelable(cls.getClassLoader())));
				}
			}
		} catch (ClassNotFoundException e) {
			// If the element class cannot be loaded, the field is left with an empty collection.
			this.collection = new Store<Model> ();
		}

		// Reads either the no-selection marker or a class name; if that class cannot be loaded,
		// selectedModel stays null.
		String model_classname = in.readString();
		if (!model_classname.equals("no_selected_object")) {
			try {
				Class<?> cls = Class.forName(model_classname);
				this.selectedModel = (Model) cls.cast(in.readParcelable(cls
						.getClassLoader()));
			} catch (ClassNotFoundException e) {
				this.selectedModel = null;
				e.printStackTrace();
			}
		}

		this.value = in.readString();

		// Reads the flag from writeToParcel; a class name is read only when the flag is 1, and a
		// class that cannot be loaded leaves selectedClass null.
		boolean classInstance = in.readInt() == 1;
		if (classInstance) {
			try {
				this.selectedClass = Class.forName(in.readString());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the stored string to FieldInputType by exact, case-sensitive match, so "money" gives
	 * money and "boolean" gives bool. Any other string, such as "Money", throws RuntimeException.
	 */
	private FieldInputType getInputType() {
		FieldInputType type = null;
		if (this.inputType.get().equals("read_only"))
			type = FieldInputType.readOnly;
		else if (this.inputType.get().equals("text"))
			type = FieldInputType.text;
		else if (this.inputType.get().equals("number"))
			type = FieldInputType.number;
		else if (this.inputType.get().equals("date"))
			type = FieldInputType.date;
		else if (this.inputType.get().equals("email"))
			type = FieldInputType.email;
		else if (this.inputType.get().equals("url"))
			type = FieldInputType.url;
		else if (this.inputType.get().equals("phone"))
			type = FieldInputType.phone;
		else if (this.inputType.get().equals("picker"))
			type = FieldInputType.picker;
		else if (this.inputType.get().equals("list"))
			type = FieldInputType.list;
		else if (this.inputType.get().equals("money"))
			type = FieldInputType.money;
		else if (this.inputType.get().equals("reference_number"))
			type = FieldInputType.reference_number;
		else if (this.inputType.get().equals("boolean"))
			type = FieldInputType.bool;
		else if (this.inputType.get().equals("action"))
			type = FieldInputType.action;

		else
			throw new RuntimeException("Input type " + this.inputType.get());
		return type;
	}

	/**
	 * The object that validation reads by reflection; the view must be set.
	 */
	private Model getModel() {
		return (Model) this.view.getModel();
	}

	/**
	 * Puts the view into error when isValid returns false; does nothing when no view is attached.
	 */
	public final void updateVisibility() {
		if (this.view != null)
			this.view.setError(!isValid());
	}

	// Hidden or optional fields always count as valid.
	private boolean isValid() {
		// Starting at false means a reflection exception in any branch leaves the field invalid.
		boolean isValid = false;

		// A field counts as hidden when its visible flag is false or its view is not VISIBLE;
		// required is compared with Boolean.FALSE, so a null required still runs the checks.
		if (!(this.visible.get().booleanValue() && (this.view.getVisibility() == View.VISIBLE))
				|| Boolean.FALSE.equals(this.required.get()))
			isValid = true;
		else if (getInputType() == FieldInputType.money) {
			// A missing Money value is invalid; otherwise the result is isPositive. A value that
			// is not Money throws ClassCastException, which is caught, leaving false.
			try {
				if (ReflectionUtils.getProperty(getModel(), getGetter()) == null)
					isValid = false;
				else
					isValid = ((Money) ReflectionUtils.getProperty(getModel(), getGetter()))
					.isPositive();
			} catch (Exception e) {
			}
		} else if ((getInputType() == FieldInputType.list) || (getInputType() == FieldInputType.picker)) {
			// List and picker fields are judged by the bound selection rather than by the model
			// property, so they become valid only after bind receives a non-null model.
			if (this.selectedModel == null)
				isValid = false;
			else
				isValid = true;
		} else if ((getInputType() == FieldInputType.reference_number)
				|| (getInputType() == FieldInputType.text)
				|| (getInputType() == FieldInputType.email)
				|| (getInputType() == FieldInputType.number)
				|| (getInputType() == FieldInputType.phone)
				|| (getInputType() == FieldInputType.url)) {
			// Text-like types need a non-null, non-empty String; a single space counts as filled
			// because nothing is trimmed. A value that is not a String is caught and leaves false.
			try {
				if (ReflectionUtils.getProperty(getModel(), getGetter()) == null)
					isValid = false;
				else if (((String) ReflectionUtils.getProperty(getModel(), getGetter()))
						.equals(""))
					isValid = false;
				else
					isValid = true;
			} catch (Exception e) {
			}
		} else
			try {
				// The remaining types, read_only, date, bool and action, need only a non-null
				// value.
				if (ReflectionUtils.getProperty(getModel(), getGetter()) == null)
					isValid = false;
				else
					isValid = true;
			} catch (Exception e) {
			}
		return isValid;
	}

	/**
	 * isValid and getModel need this set, while bind, setEnabled and updateVisibility skip the
	 * view when it is null.
	 */
	private FieldView view;
	private Property<String> name;
	private Property<String> provider;
	private Property<String> field;
	private Property<String> defaultValue;
	/**
	 * Must be one of the strings getInputType accepts, or validation throws.
	 */
	private Property<String> inputType;
	private Property<String> label;
	/**
	 * Names the view-model property that bind writes; an empty key skips that write.
	 * PresenterActivity also uses it as the property name on the form value named by provider.
	 */
	private Property<String> key;
	/**
	 * Names the view-model property that isValid reads.
	 */
	private Property<String> getter;
	private Property<String> placeholder;
	private Property<Boolean> required;
	private Property<Integer> maxLength;
	private Property<Boolean> enabled;
	private Property<Boolean> readOnly;
	private Property<Boolean> visible;
	private Property<String> format;
	private Property<String> hint;
	private Property<String> description;
	private Property<Boolean> editable;
	private Property<String> unit;
	private Property<Boolean> multiline;
	/**
	 * Holds a property name, not an id value: bind reads that property from the selected model and
	 * uses it as the view's selected id.
	 */
	private Property<String> id;
	/**
	 * Names the selected-model property whose value fills the key property.
	 */
	private Property<String> sourceField;
	private Property<String> sourceId;
	/**
	 * Set by bind or restored from a Parcel; list and picker validity depends on it being
	 * non-null.
	 */
	private Model selectedModel;
	private Store<Model> collection;
	private String value;

	private Class selectedClass;
	/**
	 * The static creator that Android's Parcelable mechanism uses to rebuild PresenterField
	 * instances from a Parcel.
	 */
	public static final Parcelable.Creator<PresenterField> CREATOR = new PresenterFieldCreator();

	public final String getValue() {
		return value;
	}
}
