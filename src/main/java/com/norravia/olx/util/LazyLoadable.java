package com.norravia.olx.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

/** Interface for adapters which require lazy loading of items. First, <code>load</code>, to receive data, then 
 * <code>EOF</code>, to check if the end of loadable data is reached. <code>getAll</code> returns the data received at the
 * moment. <code>clearCache</code> clears the cache used for data storage.
 */
public interface LazyLoadable {
	/** Loads the data. */
	public void load(Context context) throws IOException ;
	
	/**
	 * @return true if end of items is reached
	 */
	public boolean EOF();
	/** ArrayList of the data loaded */
	public ArrayList<Listable> getAll();
	/**
	 * Declares no checked exception, unlike load, so callers need not handle IOException.
	 */
	public void clearCache();
}
