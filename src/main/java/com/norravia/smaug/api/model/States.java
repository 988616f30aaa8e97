/*
 * Carries a state list beside the APIResponse fields; getStates returns the list setStates stored,
 * null until then.
 */
package com.norravia.smaug.api.model;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.State;

import java.util.ArrayList;

public class States extends APIResponse {

    private ArrayList<State> states;

    public ArrayList<State> getStates() {
        return states;
    }

    public void setStates(ArrayList<State> states) {
        this.states = states;
    }
}
