/*
 * Holds one autocomplete entry: its text, kept in the field sug and exposed through getText and
 * setText, and a flag marking it as a last search.
 */
package com.norravia.olx.model.autcomplete;

import java.io.Serializable;

public class Suggestion implements Serializable  {

	private boolean isLastSearch;
	private String sug;
	
	/**
	 * The no-argument constructor leaves the text null and the flag false.
	 */
	public Suggestion() {}
	
	public Suggestion(String sug, boolean isLastSearch){
		this.isLastSearch = isLastSearch;
		this.sug = sug;
	}
	
	public String getText() {
		return sug;
	}
	public void setText(String sug) {
		this.sug = sug;
	}
	
	public boolean isLastSearch() {
		return isLastSearch;
	}
	
	public void setIsLastSearch(boolean isLastSearch) {
		this.isLastSearch = isLastSearch;
	}
	
	
}
