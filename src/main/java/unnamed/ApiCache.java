/*
 * Stores JSON-serialized objects and API responses in one SQLite table keyed by string, with an
 * expiry timestamp in milliseconds on each row. Subclasses supply the table and column names
 * through the constructor. The constructor opens the database through the inner helper and, unless
 * cleanup is skipped, starts a background purge of long-expired rows. Writers serialize with a
 * shared Gson instance and upsert by trying an update before an insert. Readers look up one row by
 * exact key, deserialize it to the requested type, and return null when the row is absent or
 * cannot be parsed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crashlytics.android.Crashlytics;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norravia.olx.api.APIResponse;

import java.lang.reflect.Type;

public abstract class ApiCache {

	/**
	 * These names are formatted into every SQL statement and into the schema.
	 */
	protected String tableName;
	protected String keyColumn;
	protected String valueColumn;
	protected String expiryColumn;

	private SQLiteDatabase database = null;
    /**
     * Built once per instance during field initialization, so it is ready before the constructor
     * body runs.
     */
    private final Gson gson = createGson();
	/**
	 * purgeExpired checks this again, so a subclass that sets it later also turns off later
	 * purges.
	 */
	protected boolean skipCleanup = false;

	public ApiCache(Context c, String name, int version, String tableName,
					String keyColumn, String valueColumn, 
					String expiryColumn, boolean skipCleanup) {
		// These fields are assigned before the database is opened below because opening may run
		// OpenHelper.onCreate, which formats them into the schema.
		this.tableName = tableName;
		this.keyColumn = keyColumn;
		this.valueColumn = valueColumn;
		this.expiryColumn = expiryColumn;
		this.skipCleanup = skipCleanup;
		this.database = new OpenHelper(c, name, version).getWritableDatabase();
		if (!skipCleanup) {
			purgeExpired();
		}
	}

    /**
     * Registers the custom adapter for ItemData and, for serialization only, drops any field or
     * class carrying GsonExclude; such fields are still filled when parsing JSON.
     */
    private static Gson createGson() {
        GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapter(ItemData.class, new ItemData.ItemJsonAdapter());
        b.addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return (f.getAnnotation(GsonExclude.class) != null);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return (clazz.getAnnotation(GsonExclude.class) != null);
            }
        });
        return b.create();
    }

	/**
	 * Writes a response to the cache with no freshness period.
	 */
	public void putResponse(String key, APIResponse response) {
		// A freshness of zero stores an expiry equal to the current time, not the literal zero
		// that expire() writes.
		putResponse(key, response, 0);
	}

	public void putResponse(String key, APIResponse response, long freshness) {
		try {
			ContentValues values = new ContentValues();
			values.put(keyColumn, key);
			values.put(valueColumn, gson.toJson(response));
			// Freshness is given in seconds and the column holds milliseconds, so a freshness of
			// 60 stores now plus 60000.
			values.put(expiryColumn, System.currentTimeMillis() + (freshness * 1000));
			// Upsert: update the row with this key and insert only when no row matched, so each
			// key keeps one row.
			final int rowsAffected = database.update(this.tableName,
					values,
					keyColumn + "=?",
					new String[] { key });
			if (rowsAffected == 0) database.insert(tableName, keyColumn, values);
		} catch (Throwable t) {
			if (Crashlytics.getInstance() != null) {
				StringBuilder sb = new StringBuilder();
				if (key != null) {
					sb.append("Key: " + key + " -- ");
				}
				if (response != null) {
					if (response.getRequestId() != null) {
						sb.append("RequestId: " + response.getRequestId() + " -- ");
					}
					sb.append("Status Code: " + String.valueOf(response.getStatusCode()) + " -- ");
					if (response.getStatusMessage() != null) {
						sb.append("Status Message: " + response.getStatusMessage() + " -- ");
					}
				}
				CrashReporter.logMessage("Error while writing cache: " + sb.toString());
				CrashReporter.logException(t);
			}
		}
	}

	/**
	 * Writes an object to the cache, fresh for the given number of seconds.
	 */
	public void putObject(String key, Object response, long freshness) {
		try {
			ContentValues values = new ContentValues();
			values.put(keyColumn, key);
			values.put(valueColumn, gson.toJson(response));
			values.put(expiryColumn, System.currentTimeMillis() + (freshness * 1000));
			final int rowsAffected = database.update(this.tableName,
					values,
					keyColumn + "=?",
					new String[] { key });
			if (rowsAffected == 0) database.insert(tableName, keyColumn, values);
		} catch (Throwable t) {
			// Unlike putResponse, this logs without checking for a Crashlytics instance.
			CrashReporter.logMessage("Error while writing cache: Key: " + key);
			CrashReporter.logException(t);
		}
	}

	/**
	 * Writes an object to the cache with a fixed expiry offset.
	 */
	public void putObject(String key, Object response) {
		ContentValues values = new ContentValues();
		values.put(keyColumn, key);
		values.put(valueColumn, gson.toJson(response));
		// fixed expiry offset of about 17 days
		values.put(expiryColumn, System.currentTimeMillis() + 1471228928L);
		// This overload has no try block, so a serialization or database error reaches the caller.
		final int rowsAffected = database.update(this.tableName,
				values,
				keyColumn + "=?",
				new String[] { key });
		if (rowsAffected == 0) database.insert(tableName, keyColumn, values);
	}

    public void remove(String key) {
        database.delete(this.tableName,
                keyColumn + "=?",
                new String[] { key });
    }

    /**
     * The key is used as a SQL LIKE pattern, so % matches any run of characters and _ matches one;
     * a prefix followed by % removes every key that starts with it.
     */
    public void removeLike(String key) {
        database.delete(this.tableName,
                keyColumn + " LIKE ?",
                new String[] { key });
    }

    public void expire(String key) {
        ContentValues values = new ContentValues();
        // An expiry of zero marks the row for readers, and purgeExpired skips zero expiries, so
        // such rows stay until they are removed or overwritten.
        values.put(expiryColumn, 0L);
        database.update(this.tableName,
                values,
                keyColumn + "=?",
                new String[] { key });
    }

	public void purgeExpired() {
		if (!skipCleanup) {
			// Each call deletes on a new thread, so the constructor does not wait for it, and
			// callers get no completion signal.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// entries expired for more than six hours
					long cutOff = System.currentTimeMillis() - 21600000L;
					// For example, a row written at time T with a freshness of 3600 seconds is
					// deleted by the first purge after T plus 3600000 plus 21600000 ms.
					database.delete(tableName,
							expiryColumn + "<? AND " + expiryColumn + "!=0",
							new String[] { String.valueOf(cutOff) });
				}
			}).start();
		}
	}

	public Object get(String queryKey, Type type) {
		Object object = null;
		Cursor query = database.query(this.tableName,
				new String[] { keyColumn, valueColumn,
						expiryColumn }, keyColumn + "=?",
				new String[] { queryKey }, null, null, null);
		// Only the first row is read; the key is the primary key, so at most one row matches.
		if (query.moveToFirst()) {
			String json = "";
			// Read and parse failures are logged and leave the result null, so null means either
			// no row or an unreadable one.
			try {
				json = query.getString(query.getColumnIndex(valueColumn));
				object = gson.fromJson(json, type);
			} catch (JsonSyntaxException e) {
				CrashReporter.logMessage(json);
				CrashReporter.logException(e);
				GrogLog.logError("Unable to parse Json: " + json);
			} catch (Throwable t) {
				CrashReporter.logMessage(json);
				CrashReporter.logException(t);
				GrogLog.logError("Unable to read row");
			}
		}
		query.close();
		return object;
	}
	
	/**
	 * The tolerance is compared with DateUtils.secondsSinceNow of the stored expiry; past it, the
	 * row is expired and the parsed response is still returned, flagged as expired.
	 */
	public APIResponse getResponse(String queryKey, Type type, long expirationTolerance) {
		Cursor query = database.query(this.tableName,
				new String[] { keyColumn, valueColumn,
						expiryColumn }, keyColumn + "=?",
				new String[] { queryKey }, null, null, null);
		APIResponse result = null;
		if (query.moveToFirst()) {
			String json = "";
			try {
				json = query.getString(query.getColumnIndex(valueColumn));
				final long expiryTime = query.getLong(query.getColumnIndex(expiryColumn));
				result = gson.fromJson(json, type);
				int maxAge = DateUtils.secondsSinceNow(expiryTime);
				// Every response read here is flagged as cached; if the JSON decodes to null this
				// call throws, and the catch leaves the result null.
				result.setCache(true);
				if (maxAge > expirationTolerance) {
					expire(queryKey);
					result.setExpired(true);
				}
			} catch (JsonSyntaxException e) {
				CrashReporter.logMessage(json);
				CrashReporter.logException(e);
				GrogLog.logError("Unable to parse Json: " + json);
			} catch (Throwable t) {
				CrashReporter.logMessage(json);
				CrashReporter.logException(t);
				GrogLog.logError("Unable to read row");
			}
		}
		query.close();
		return result;
	}

    public <T> CacheEntry<T> getEntry(String queryKey, Type type) {
        CacheEntry<T> entry = null;
        // A null key or type returns null without touching the database.
        if(queryKey != null && type != null) {
            Cursor query = database.query(this.tableName,
                    new String[]{keyColumn, valueColumn,
                            expiryColumn}, keyColumn + "=?",
                    new String[]{queryKey}, null, null, null);
            if (query.moveToFirst()) {
                String json = "";
                try {
                    json = query.getString(query.getColumnIndex(valueColumn));
                    long expiryTime = query.getLong(query.getColumnIndex(expiryColumn));
                    // The raw expiry timestamp is kept so callers can judge staleness later
                    // through CacheEntry.isExpired.
                    entry = new CacheEntry<>(gson.<T>fromJson(json, type), expiryTime);
                } catch (JsonSyntaxException e) {
                    CrashReporter.logMessage(json);
                    CrashReporter.logException(e);
                    GrogLog.logError(String.format("Unable to parse Json: %s as %s", json, type.toString()));
                } catch (Throwable t) {
                    CrashReporter.logMessage(json);
                    CrashReporter.logException(t);
                    GrogLog.logError("Unable to read row");
                }
            }
            query.close();
        }
        return entry;
    }

	public <T> T getObject(String queryKey, Type type) {
		T object = null;
		// Expiry is neither read nor checked here, so stale rows are returned as they are.
		Cursor query = database.query(this.tableName,
				new String[] { keyColumn, valueColumn }, 
				keyColumn + "=?",
				new String[] { queryKey }, 
				null, null, null);
		if (query.moveToFirst()) {
			String json = "";
			try {
				json = query.getString(query.getColumnIndex(valueColumn));
				object = gson.fromJson(json, type);
			} catch (JsonSyntaxException e) {
				CrashReporter.logMessage(json);
				CrashReporter.logException(e);
				GrogLog.logError(String.format("Unable to parse Json: %s as %s", json, type.toString()));
			} catch (Throwable t) {
				CrashReporter.logMessage(json);
				CrashReporter.logException(t);
				GrogLog.logError("Unable to read row");
			}
		}
		query.close();
		return object;
	}

	/**
	 * A non-static inner class, so the schema callbacks can read the enclosing cache's table and
	 * column names.
	 */
	class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context c, String name, int version) {
			super(c, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The key column is the primary key, which lets the update-then-insert writes keep one
			// row per key; the expiry index serves the purge query.
			db.execSQL(String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s LONG);", tableName, keyColumn, valueColumn, expiryColumn));
			db.execSQL(String.format("CREATE INDEX %s_%s ON %s(%s);", tableName, expiryColumn, tableName, expiryColumn));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, discarding every cached row, and recreates it
			// empty.
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			onCreate(db);
		}
	}
}
