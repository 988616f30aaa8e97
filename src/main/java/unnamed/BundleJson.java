/*
 * Moves values in and out of Android Bundles and Intents, either directly or as JSON strings
 * produced by one shared Gson instance. That Gson uses custom adapters for Category and ItemData.
 * When serializing, it leaves out any field or class marked with SkipSerialization. The JSON
 * readers return a caller-given default when the bundle or key is missing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norravia.olx.api.smaug.model.Category;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

public final class BundleJson {

	/**
	 * Kept at runtime so the Gson exclusion strategy can read it by reflection; it applies on
	 * serialization only, not when parsing.
	 */
	@Target({ ElementType.TYPE, ElementType.FIELD })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface SkipSerialization {
	}

	private static Gson gson = createGson();

	private static Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();

		gsonBuilder.registerTypeAdapter(Category.class, new CategorySerializer());
		gsonBuilder.registerTypeAdapter(ItemData.class, new ItemData.ItemJsonAdapter());
		gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes fieldAttributes) {
				return fieldAttributes.getAnnotation(SkipSerialization.class) != null;
			}

			@Override
			public boolean shouldSkipClass(Class<?> aClass) {
				return aClass.getAnnotation(SkipSerialization.class) != null;
			}
		});

		return gsonBuilder.create();
	}

	public static boolean bundleHasKey(Bundle bundle, String key) {
		return bundle != null && bundle.containsKey(key);
	}

	public static <T> T getFromBundle(Bundle bundle, String key) {
		return getFromBundleOrDefault(bundle, key, null);
	}

	/**
	 * The cast is unchecked: a stored value of another type is not caught here but fails where the
	 * caller assigns the result.
	 */
	public static <T> T getFromBundleOrDefault(Bundle bundle, String key, T def) {
		return bundle != null && bundleHasKey(bundle, key) ? (T) bundle.get(key) : def;
	}

	public static <T> T getFromIntent(Intent intent, String key, Type type, T def) {
		return intent != null ? getJsonFromBundle(intent.getExtras(), key, type, def) : def;
	}

	/**
	 * def is returned only when the bundle or key is missing; once the key exists the result is
	 * whatever Gson parses from that string.
	 */
	public static <T> T getJsonFromBundle(Bundle bundle, String key, Type type, T def) {
		if (bundle != null && bundleHasKey(bundle, key)) {
			String json = bundle.getString(key);
			def = gson.fromJson(json, type);
		}

		return def;
	}

	public static void putJsonInBundle(Bundle bundle, String key, Object value) {
		bundle.putString(key, gson.toJson(value));
	}

	/**
	 * Passing the Type lets Gson serialize by the declared generic type, such as a parameterized
	 * list, rather than the runtime class.
	 */
	public static void putTypedJsonInBundle(Bundle bundle, String key, Object value, Type type) {
		bundle.putString(key, gson.toJson(value, type));
	}

	public static void putJsonInIntent(Intent intent, String key, Object value) {
		intent.putExtra(key, gson.toJson(value));
	}

	public static void putTypedJsonInIntent(Intent intent, String key, Object value, Type type) {
		intent.putExtra(key, gson.toJson(value, type));
	}

}
