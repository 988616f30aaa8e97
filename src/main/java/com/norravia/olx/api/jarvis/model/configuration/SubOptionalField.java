/*
 * Optional field nested under a value of another field, which adds a parent field id set after
 * building through setParentOptional.
 */
package com.norravia.olx.api.jarvis.model.configuration;

public class SubOptionalField extends OptionalField {
	
	private String parentOptionalId;
	
	public static class Builder extends OptionalField.Builder {
		
        /**
         * The inherited setters return OptionalField.Builder, but build still dispatches here and
         * yields a SubOptionalField.
         */
        @Override
		public SubOptionalField build() {
            return new SubOptionalField(this);
        }
	}
	
	public SubOptionalField(final Builder builder) {
		super(builder);
	}
	
	public void setParentOptional(final String parentOptionalId) {
		this.parentOptionalId = parentOptionalId;
	}
	
	public String getParentOptionalId() {
		return this.parentOptionalId;
	}

}
