/*
 * Serializable search filter holding the offered values, one user value and a list of user values.
 * setUserValues copies checked states from the user values into the offered values, so value must
 * be set before it is called. equals and hashCode use only name and value.
 */
package com.norravia.olx.api.smaug.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Filter implements Serializable {
	private String name;
	private String description;
	private String type;
	private String modifier;
	private ArrayList<FilterValue> value;
	private FilterValue userValue;
	private ArrayList<FilterValue> userValues = new ArrayList<>();

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public ArrayList<FilterValue> getValue() {
		return value;
	}

	public FilterValue getUserValue() {
		return userValue;
	}

	public String getModifier() {
		return modifier;
	}

	public void setUserValue(FilterValue userValue) {
		this.userValue = userValue;
	}

	public void setValue(ArrayList<FilterValue> value) {
		this.value = value;
	}

	/**
	 * Matches by id with equals and stops at the first offered value that has that id. User values
	 * with no match are kept in the list but change nothing. For example, offered ids 1, 2 and 3
	 * with a checked user value of id 2 mark only offered value 2 as checked.
	 */
	public void setUserValues(ArrayList<FilterValue> userValues) {

		this.userValues = userValues;

		// copy the checked state of each user value onto the matching filter value
		for (FilterValue userFilterValue: userValues) {
			for (FilterValue filterValue: value) {
				if (filterValue.getId().equals(userFilterValue.getId())) {
					filterValue.isChecked = userFilterValue.isChecked;
					break;
				}
			}
		}
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Filter filter = (Filter) o;

		return name.equals(filter.name) && value.equals(filter.value);

	}

	/**
	 * Combines the name and value hashes with the usual 31 multiplier, using 0 for null, so equal
	 * filters hash alike.
	 */
	@Override public int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public ArrayList<FilterValue> getUserValues() {
		return userValues;
	}

	/**
	 * Appends one value to userValues, which starts as an empty list, and leaves the checked
	 * states in value untouched.
	 */
	public void setValuesForUserValues(FilterValue value) {
		this.userValues.add(value);
	}
}
