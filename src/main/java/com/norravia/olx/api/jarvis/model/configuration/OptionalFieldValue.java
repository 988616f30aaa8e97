/*
 * One selectable value of an optional field: a key, its text and, optionally, a SubOptionalField
 * tied to this choice. It is built through its Builder, and any field the builder never sets stays
 * null.
 */
package com.norravia.olx.api.jarvis.model.configuration;

import java.io.Serializable;

public class OptionalFieldValue implements Serializable {

	private String key;
	private String value;
	private SubOptionalField subOptionalField;
	
	public OptionalFieldValue(final Builder builder) {
		this.key = builder.key;
		this.value = builder.value;
		this.subOptionalField = builder.subOptionalField;
	}
	
	public static class Builder {
		private String key;
		private String value;
		private SubOptionalField subOptionalField;
		
		public Builder() {
		}
		
		public Builder key(final String key) {
			this.key = key;
			return this;
		}
		
		public Builder value(final String value) {
			this.value = value;
			return this;
		}
		
		/**
		 * When this is set, OptionalField.Builder.value collects the field and
		 * OptionalField.getSubOptional can return it.
		 */
		public Builder subOptionalField(final SubOptionalField subOptionalField) {
			this.subOptionalField = subOptionalField;
			return this;
		}
		
		public OptionalFieldValue build() {
			return new OptionalFieldValue(this);
		}
		
	}
	
	public String getKey() {
		return key;
	}
	
	public String getValue() {
		return value;
	}
	
	public SubOptionalField getSubOptionalField() {
		return this.subOptionalField;
	}

}
