/*
 * Wraps an optional Suggestions response and hands out its suggestion list. If no response has
 * been set, it falls back to a new empty list.
 */
package com.norravia.olx.model.autcomplete;

import java.util.ArrayList;

public class Autosuggestion {
	private Suggestions response = null;

	public Suggestions getResponse() {
		return response;
	}

	public void setResponse(Suggestions response) {
		this.response = response;
	}

	public ArrayList<Suggestion> getSuggestions(){
		ArrayList<Suggestion> aux = new ArrayList<Suggestion>();
		// Without a response, the fresh empty list is returned, so callers can iterate without a
		// null check.
		if(response!=null){
			aux = response.getSuggestions();
		}
		return aux;
	}

}
