/*
 * A plain list of Error entries, the type that error bodies are parsed into.
 */
package com.norravia.olx.api;

import com.norravia.olx.api.smaug.model.Error;

import java.util.ArrayList;

public class ErrorResponse extends ArrayList<Error> {

}
