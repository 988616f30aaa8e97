/*
 * Holds the suggestion list in the field docs, which starts as an empty list; getSuggestions
 * returns that same list object, not a copy.
 */
package com.norravia.olx.model.autcomplete;

import java.io.Serializable;
import java.util.ArrayList;

public class Suggestions implements Serializable {
	private ArrayList<Suggestion> docs = new ArrayList<Suggestion>();

	public ArrayList<Suggestion> getSuggestions() {
		return docs;
	}

	/**
	 * Passing null here makes getSuggestions, and therefore Autosuggestion.getSuggestions when
	 * this is its response, return null.
	 */
	public void setDocs(ArrayList<Suggestion> docs) {
		this.docs = docs;
	}

}
