/*
 * Loads a country's category tree from the REST endpoint and keeps it in two static caches. One
 * cache is keyed by the app's configured country and the other by a CountryProvider. Each JSON
 * object becomes a Category through parseJson, which also builds child categories recursively and
 * saves a downloaded map pin PNG into the cache directory. The getters refetch whenever their
 * cache is null or empty. On an IOException they post a NoConnectionRunnable to the UI thread and
 * return an empty list. Equality and hashing use only the id, and a Parcel carries only id, name,
 * counter, icon and hasPrice.
 */
package com.norravia.olx.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.NoConnectionRunnable;
import com.norravia.olx.util.Rest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model kategorij.
 *
 */
public class Category implements Parcelable {

	/** Id kategorije. */
    private long id;
    
    /** Ime kategorije. */
    private String name;

    /**
     * Returns null when the JSON had no subcategories array or an empty one, and also for any
     * instance rebuilt from a Parcel.
     */
    public final ArrayList<Category> getSubcategories() {
		return subcategories;
	}

	/** slug. */
    private String slug;
    
    /** Koliko je oglasov v kategoriji. */
    private int counter;
    
    /** Podkategorije. */
    private ArrayList<Category> subcategories;
    
    /** Ikona. */
    private String icon;
    
    /** Ali kategorija lahko vsebuje cene. */
    private boolean hasPrice;
    
    /** Seznam kategorij za celo drzavo. */
    private static ArrayList<Category> cachedCountryCategories;
    
    /** Seznam kategorij. */
    private static ArrayList<Category> cachedCategories;	
    
    /** Ikona. */
	private Map<String, String> icons;
	
    /** Creator. */
    public static final Parcelable.Creator<Category> CREATOR =
    		new Parcelable.Creator<Category>() {
	    public Category createFromParcel(final Parcel in) {
	        return new Category(in);
	    }

	    public Category[] newArray(final int size) {
	        return new Category[size];
	    }
	};

    /**
     * Privatni konstruktor.
     * @param ctx		context
     * @param json		JSONObject to parse
     */
      private Category(Context ctx, JSONObject json) {
    	// The context is passed along so parseJson can reach the cache directory and hand the same
    	// context to child categories.
    	this.parseJson(ctx, json);
    }
    
    /** Kategorija z danim id-jem. */
    public Category(long id) {
    	// Only the id is set and every other field keeps its default. Because equals uses only the
    	// id, this is enough to find a matching loaded category in a list.
    	this.id = id;
    }
    
    /**
 	 * Nalozi kategorije, ki so shranjene splosno.
 	 * 
 	 * @param ctx Activity context.
 	 * @return Kategorije
 	 */
     public static synchronized ArrayList<Category> getCategories(final Context ctx) {

      	// A null cache and an empty cache both trigger a fetch. A failed or empty response
      	// therefore leaves an empty list, and the next call tries again.
      	try {
      		if (cachedCategories == null) {
 	   			fetchCategories(ctx);
 	   		} else {
 	   			if (cachedCategories.size() == 0) {
 	   				fetchCategories(ctx);
 	   			} else {
 	   				// Already loaded categories, if debugging...print values
 	   				if (AppConfig.debug) {
 	 	 	 			Log.d("OLX", "Category already loaded, printing values");
 	 	 	 			for (Category c : cachedCategories) {
 	 	 	 				Log.d("OLX", c.name + " " + c.slug);
 	 	 	 			}
 	   				}
 	   			}
 	   		}
		} catch (IOException e) {
			if (AppConfig.debug) {
				Log.d("OLX", "IOException in REST getResult " + e.getMessage());
			}
			// ctx is cast to Activity, so callers must pass an Activity and not some other
			// Context.
			NoConnectionRunnable no = new NoConnectionRunnable(ctx, 1);
			((Activity) ctx).runOnUiThread(no);
			return new ArrayList<Category>();
		}
		// Returns the shared static list itself, so every caller sees the same instance.
		return cachedCategories;
     }
     
     /**Load categories for the entire country
 	 * 
 	 * @param ctx Activity context.
 	 * @param cp CountryProvider
 	 * @return Kategorije
 	 */
      public static synchronized ArrayList<Category> getCountryCategories(final Context ctx, CountryProvider cp) {

       	// Uses the same locking and refetch rules as getCategories, but the country comes from cp
       	// instead of the app configuration.
       	try {
       		if (cachedCountryCategories == null) {
  	   			fetchCountryCategories(ctx, cp);
  	   		} else {
  	   			if (cachedCountryCategories.size() == 0) {
  	   				fetchCountryCategories(ctx, cp);
  	   			} else {
  	   				// Already loaded categories, if debugging...print values
  	   				if (AppConfig.debug) {
  	 	 	 			Log.d("OLX", "Category already loaded, printing values");
  	 	 	 			for (Category c : cachedCountryCategories) {
  	 	 	 				Log.d("OLX", c.name + " " + c.slug);
  	 	 	 			}
  	   				}
  	   			}
  	   		}
 		} catch (IOException e) {
 			if (AppConfig.debug) {
 				Log.d("OLX", "IOException in REST getResult " + e.getMessage());
 			}
 			NoConnectionRunnable no = new NoConnectionRunnable(ctx, 1);
 			((Activity) ctx).runOnUiThread(no);
 			return new ArrayList<Category>();
 		}
 		// Returns the shared country cache instance, not a copy.
 		return cachedCountryCategories;
      }

	/**
     * Vrne ime.
     * @return Ime kategorije.
     */
	public final String getName() {
		return name;
	}
	
	/**
	 * Ustvari izpisno obliko.
	 * @return Ime kategorije.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Vrne id.
	 * @return Id.
	 */
	public final long getId() {
		return id;
	}

	/**
	 * Dva objekta se primerjata glede na id.
	 * @param cat Kategorija s katero se primerja.
	 * @return Ali je enako.
	 */
	@Override
	public boolean equals(Object cat) {
		// Null or another type is never equal. hashCode is based on id as well.
		return cat instanceof Category && this.id == ((Category) cat).id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves. Example: id 5 has a
		// zero high half, so the hash is 5.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The slug, subcategories and icons map are not written, so a category rebuilt from a
		// Parcel has null in those fields.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(counter);
		dest.writeString(icon);
		dest.writeInt(hasPrice ? 1 : 0);
	}

	private Category(Parcel in) {
		id = in.readLong();
		name = in.readString();
		counter = in.readInt();
		icon = in.readString();
		// hasPrice is written as 1 or 0, and any positive int reads back as true.
		hasPrice = in.readInt() > 0;
	}
	
	/**
	 * Parse json data.
	 *
	 * @param json JSONObject to parse
	 */
	private void parseJson(Context ctx, JSONObject json) {

		try {
			// Loading icons colection json
			JSONObject iconsJson = json.optJSONObject("icons");
			if (iconsJson != null) {
				// Mapiranje ikon
				icons = new HashMap<String, String>();
				
				// Every pass puts the same five keys, so the map always ends with five entries
				// whatever the length. A missing key is stored as an empty string.
				for (int icon = 0; icon < iconsJson.length(); icon++) {
					
					icons.put("url_bg", iconsJson.optString("url_bg"));
					icons.put("url_category", iconsJson.optString("url_category"));
					icons.put("url_home", iconsJson.optString("url_home"));
					icons.put("url_pin_on", iconsJson.optString("url_pin_on"));
					// Only the pin-off URL is rewritten. For example, "pin.png" becomes
					// "pin-big.png", and that rewritten URL is the one downloaded below.
					icons.put("url_pin_off",
							iconsJson.optString("url_pin_off").replace(".png",
									"-big.png"));			
				}
			}
			// Nalaganje kategorije
			id = Long.parseLong(json.getString("id"));
			name = json.getString("name");
			// id and counter arrive as strings and are parsed here. A non-numeric value throws
			// NumberFormatException, which the JSONException handler below does not catch.
			counter = Integer.parseInt(json.getString("counter"));
			icon = json.optString("icon");
			hasPrice = json.getBoolean("hasPrice");
			JSONArray salt = json.optJSONArray("subcategories");
			if (salt != null && salt.length() > 0) {
				subcategories = new ArrayList<Category>();

				int len = salt.length();
				for (int i = 0; i < len; ++i) {
					// Each child is parsed with the same context, so child categories also
					// download their own pins during the fetch.
					Category c = new Category(ctx, salt.getJSONObject(i));
					subcategories.add(c);
				}
			}
			
			if (icons != null && !TextUtils.isEmpty(icons.get("url_pin_off"))) {
				try {
					// A network download runs during parsing for every category with a non-empty
					// pin URL, and the getters wait for it while holding the class lock.
					Bitmap mapPinBitmap = Rest.downloadImage(icons.get("url_pin_off"));

					if (mapPinBitmap != null) {
						// The file name is built from the id. For example, id 5 gives
						// "<cacheDir>/5_new.png", so a later load for the same id overwrites the
						// earlier file.
						String cacheName = ctx.getCacheDir().toString() + "/" + id
								+ "_new.png";
						File mapPin = new File(cacheName);
						
						// Najprej fajl izbrisemo
						mapPin.delete();
						// Ga na novo kreiramo
						mapPin.createNewFile();
				
						FileOutputStream out = new FileOutputStream(mapPin);
						try {
							// PNG is lossless, so the quality value of 100 does not change the
							// output.
							mapPinBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

							out.flush();
						} finally {
							// Closing in finally releases the stream even when compress or flush
							// throws.
							out.close();
						}
					}
				} catch (IOException e) {
					
				}
			}
			
		} catch (JSONException e) {
			// Fields assigned before the failing key keep their values, so a partly filled
			// Category is still returned and added to the cache.
			e.printStackTrace();
		}
	}
	
	/**
	 * The cache is replaced with a new empty list before the request. On any failure it stays
	 * empty, so the getter's size check refetches next time.
	 */
	private static synchronized void fetchCategories(final Context ctx) throws IOException {
		
		try {
		
			cachedCategories = new ArrayList<Category>();
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			JSONArray json = Rest.getCollection(ctx, String.format(
					"/country/%d/categoryRendered?device=android&appVersion=%s",
					AppConfig.getCountryId(ctx), pInfo.versionName), false);
		
			if (json == null) {
				if (AppConfig.debug) {
					Log.d("OLX-JKM", "Category.load --> json response == null");
				}
			} else {
				if (AppConfig.debug) {
					Log.d("OLX-JKM", "Category.load --> json response content: "
							+ json.toString());
				}
				int len = json.length();
				Category category;
				for (int i = 0; i < len; ++i) {
					category = new Category(ctx, json.getJSONObject(i));
					// Every category with id 17 is left out of the cache. Its children are still
					// parsed while the object is built, but they are never added.
					if (category.id != 17) {
						cachedCategories.add(category);
					}
				}
			}
		} catch (JSONException e) {
			if (AppConfig.debug) {
				Log.d("OLX", "Category.newLoad --> JSON exception:  "
						+ e.getMessage());
			}
		} catch (PackageManager.NameNotFoundException ne) {
			if (AppConfig.debug) {
				Log.d("OLX",
						"Category.newLoad --> getPackageInfo exception:  "
								+ ne.getMessage());
			}
		}
	}
	
	/**
	 * Same steps as fetchCategories. The only difference is that the country id in the URL comes
	 * from cp.
	 */
	private static synchronized void fetchCountryCategories(final Context ctx, CountryProvider cp) throws IOException {
		
		try {
		
			cachedCountryCategories = new ArrayList<Category>();
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			JSONArray json = Rest.getCollection(ctx, String.format(
					"/country/%d/categoryRendered?device=android&appVersion=%s",
					cp.getCountryId(), pInfo.versionName), false);
		
			if (json == null) {
				if (AppConfig.debug) {
					Log.d("OLX-JKM", "Category.load --> json response == null");
				}
			} else {
				if (AppConfig.debug) {
					Log.d("OLX-JKM", "Category.load --> json response content: "
							+ json.toString());
				}
				int len = json.length();
				Category category;
				for (int i = 0; i < len; ++i) {
					category = new Category(ctx, json.getJSONObject(i));
					if (category.id != 17) {
						cachedCountryCategories.add(category);
					}
				}
			}
		} catch (JSONException e) {
			if (AppConfig.debug) {
				Log.d("OLX", "Category.newLoad --> JSON exception:  "
						+ e.getMessage());
			}
		} catch (PackageManager.NameNotFoundException ne) {
			if (AppConfig.debug) {
				Log.d("OLX",
						"Category.newLoad --> getPackageInfo exception:  "
								+ ne.getMessage());
			}
		}
	}

}
