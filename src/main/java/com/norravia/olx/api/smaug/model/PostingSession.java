/*
 * Wraps a single posting-session string as an API response, with a plain getter and setter.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

public class PostingSession extends APIResponse {
	
	private String postingSession;

	public String getPostingSession() {
		return postingSession;
	}

	public void setPostingSession(String postingSession) {
		this.postingSession = postingSession;
	}

}
